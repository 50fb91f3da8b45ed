/*
 * Exercises auto-crafting end to end, both through chat commands and directly through the planner.
 * The helpers reset and fill the player's inventory with /give lines and read back only the chat
 * lines a command produced. The tests cover /qcplan splitting a plan into stack-sized operations,
 * /qcautocraft queuing it as one operation, and the refusal messages. They also cover planner
 * rules: raw items are not crafted, the most-held alternative is chosen, intermediate products
 * feed later steps, and previews choose the option with the fewest missing items.
 */
package com.drarivio.qc.autocraft;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;

class QCAutoCraftTest {
    private final MinecraftServer server = MinecraftServer.start();
    private final ServerPlayer player = server.getPlayer();

    // What the player is told in answer to one chat line.
    private List<String> chat(String line) {
        List<Component> messages = Minecraft.getInstance().gui.getChat().getMessages();
        // Only messages added after this point are returned, so earlier chat does not leak into
        // the assertions.
        int before = messages.size();
        server.chat(line);
        return messages.subList(before, messages.size()).stream().map(Component::getString).toList();
    }

    private int count(Item item) {
        return player.getInventory().items.stream().filter(s -> s.is(item)).mapToInt(ItemStack::getCount).sum();
    }

    /**
     * Clears the main inventory and gives each comma-separated "item count" entry, with the count
     * optional. It then plans and fails the test with the planner's error text if planning did not
     * succeed.
     */
    private QCCraftPlan plan(Item item, int count, String inventory) {
        player.getInventory().items.clear();
        for (String give : inventory.split(",")) chat("/give minecraft:" + give);
        QCPlanResult result = QCAutoCraftPlanner.plan(player, item, count, 1.0D);
        assertTrue(result.success(), result.error());
        return result.plan();
    }

    @Test
    void qcplanQueuesThePlanInStackSizedOperations() {
        chat("/give minecraft:oak_log 4");
        List<String> said = chat("/qcplan minecraft:wooden_pickaxe 3");
        // Four logs make 16 planks. Three pickaxes use 9 planks and 6 sticks, and the sticks take
        // 4 planks to yield 8, which leaves 3 planks and 2 sticks. Only the first five lines and
        // the last are fixed, because the lines between depend on how the operations split.
        assertEquals(List.of("[QC] Queued minecraft:wooden_pickaxe x3 | time: 25.75s", "[QC] Consumes: minecraft:oak_log x4",
                "[QC] Leftovers on completion: minecraft:oak_planks x3, minecraft:stick x2", "[QC] Operations: 7",
                "[QC] - minecraft:oak_planks -> minecraft:oak_planks x4 (1 batches)"), said.subList(0, 5));
        assertEquals("[QC] - minecraft:wooden_pickaxe -> minecraft:wooden_pickaxe x3 (3 batches)", said.getLast());
        // Ingredients leave the inventory when the plan is queued, not when it completes.
        assertEquals(0, count(Items.OAK_LOG));

        // A raw item goes to the direct recipe.
        chat("/give minecraft:iron_block 1");
        // Nine ingots come from the single iron block through the direct recipe, in 1.00s.
        assertEquals("[QC] Queued minecraft:iron_ingot x9 | time: 1.00s", chat("/qcplan minecraft:iron_ingot 9").getFirst());
        assertEquals(0, count(Items.IRON_BLOCK));

        // 515 ticks in three operations of one pickaxe each.
        server.tick(171);
        assertEquals(0, count(Items.WOODEN_PICKAXE));
        server.tick();
        assertEquals(1, count(Items.WOODEN_PICKAXE));
        server.tick(344);
        assertEquals(List.of(3, 3, 2, 0), List.of(count(Items.WOODEN_PICKAXE), count(Items.OAK_PLANKS), count(Items.STICK),
                count(Items.IRON_INGOT)));
        server.tick(20);
        assertEquals(9, count(Items.IRON_INGOT));
    }

    @Test
    void qcplanRefusals() {
        chat("/give minecraft:oak_log 1");
        chat("/give minecraft:white_wool 3");
        // A chest needs 8 planks, which take 2 logs, so with one log held one is missing.
        assertEquals(List.of("[QC] No plan: Missing 1x minecraft:oak_log."), chat("/qcplan minecraft:chest"));
        // A bed goes to the direct recipe, which crafts no planks from the log.
        assertEquals(List.of("[QC] No plan: Missing materials for direct recipe fallback."), chat("/qcplan minecraft:white_bed"));
        assertEquals(List.of("[QC] Unknown item: minecraft:nope"), chat("/qcplan minecraft:nope"));
        // A count of 0 is rejected by the command's argument parser before the planner runs, so
        // the reply is the parser's own message.
        assertTrue(chat("/qcplan minecraft:chest 0").getFirst().startsWith("Integer must not be less than 1, found 0"));
        // Run from the server console, the command has no player to plan for.
        server.getCommands().performPrefixedCommand(server.createCommandSourceStack(), "/qcplan minecraft:chest");
        assertEquals("[QC] This command requires a player.", server.consoleMessages.getLast().getString());

        // After 100 ticks nothing has been consumed, so refused plans take no items.
        server.tick(100);
        assertEquals(List.of(1, 3), List.of(count(Items.OAK_LOG), count(Items.WHITE_WOOL)));
    }

    @Test
    void qcautocraftQueuesThePlanAsOneOperation() {
        chat("/give minecraft:oak_log 4");
        List<String> said = chat("/qcautocraft minecraft:wooden_pickaxe 3");
        assertEquals("[QC] Queued minecraft:wooden_pickaxe x3 | time: 25.75s", said.getFirst());
        assertEquals("[QC] Operations: 7", said.get(3));
        assertEquals(0, count(Items.OAK_LOG));

        // As a single operation, nothing arrives before the full 515 ticks, and everything arrives
        // on the last one, leftovers included.
        server.tick(514);
        assertEquals(0, count(Items.WOODEN_PICKAXE));
        server.tick();
        assertEquals(List.of(3, 3, 2), List.of(count(Items.WOODEN_PICKAXE), count(Items.OAK_PLANKS), count(Items.STICK)));
    }

    @Test
    void plannerRules() {
        // Raw items are not crafted, neither as the target nor as an ingredient.
        player.getInventory().add(new ItemStack(Items.IRON_BLOCK));
        // The held iron block could make ingots, yet a raw target is refused outright instead of
        // using that recipe.
        assertEquals("minecraft:iron_ingot is treated as a raw material and will not be auto-crafted.",
                QCAutoCraftPlanner.plan(player, Items.IRON_INGOT, 9, 1.0D).error());
        // Raw ingredients are not crafted either, so the bucket plan reports ingots missing
        // instead of making them from the held block.
        assertEquals("Missing 1x minecraft:iron_ingot.", QCAutoCraftPlanner.plan(player, Items.BUCKET, 1, 1.0D).error());

        // The choice held most is taken: charcoal, though coal comes first in the torch recipe.
        assertEquals("[1 minecraft:charcoal, 1 minecraft:stick]",
                String.valueOf(plan(Items.TORCH, 4, "coal 2,charcoal 5,stick 1").consumedFromPlayer()));

        // Planks and sticks made in the plan feed its later steps; what is left over is reported.
        QCCraftPlan pickaxe = plan(Items.WOODEN_PICKAXE, 1, "oak_log 2");
        // One pickaxe needs 3 planks and 2 sticks. The sticks come from a batch of 4 that uses 2
        // planks, so 5 planks are needed. Two logs give 8 planks, which leaves 3 planks and 2
        // sticks.
        assertEquals("[2 minecraft:oak_log]", String.valueOf(pickaxe.consumedFromPlayer()));
        assertEquals("[3 minecraft:oak_planks, 2 minecraft:stick]", String.valueOf(pickaxe.leftoversOnCompletion()));

        // A preview picks the choice with the fewest missing raw items, even when hundreds are missing.
        player.getInventory().items.clear();
        chat("/give minecraft:charcoal 100");
        chat("/give minecraft:stick 300");
        // 1200 torches are 300 batches, needing 300 coal or charcoal and 300 sticks. With 100
        // charcoal and no coal, charcoal leaves 200 missing against coal's 300, so preview returns
        // a charcoal plan even though items are missing.
        List<ItemStack> consumed = QCAutoCraftPlanner.preview(player, Items.TORCH, 1200, 1.0D).plan().consumedFromPlayer();
        assertTrue(consumed.getFirst().is(Items.CHARCOAL), consumed.toString());
    }

    // Iron ingots have a crafting recipe here, yet are raw; iron blocks and bone meal (not a bone) are not.
    @Test
    void rawItems() {
        // The graph is built from the overworld's recipes and tells which items count as raw.
        QCAutoCraftGraph graph = QCAutoCraftGraph.build(server.overworld());
        for (Item raw : List.of(Items.IRON_INGOT, Items.MILK_BUCKET)) {
            assertTrue(graph.isRaw(raw), raw.toString());
        }
        for (Item crafted : List.of(Items.OAK_PLANKS, Items.IRON_BLOCK, Items.BONE_MEAL)) {
            assertFalse(graph.isRaw(crafted), crafted.toString());
        }
    }
}
