/*
 * Checks the crafting-queue display on the client: the list drawn beside an open crafting screen
 * and on the HUD, cancelling a row by clicking it, the sound cue for each finished craft, and how
 * times and amounts are shortened. table() opens a vanilla crafting table with logs in one grid
 * slot, so each craft turns one log into four planks. The tests queue crafts by taking results
 * with a click or shift-click.
 */
package com.drarivio.qc.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.drarivio.qc.network.QueueSyncPayload.DisplayEntry;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.CraftingMenu;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.neoforge.client.event.ScreenEvent;
import net.neoforged.neoforge.common.NeoForge;

import org.junit.jupiter.api.Test;

class QCQueueHudTest {
    private final Minecraft mc = Minecraft.getInstance();

    // A fresh world; one tick delivers the login sync (and runs work an earlier test left queued).
    private MinecraftServer start() {
        MinecraftServer server = MinecraftServer.start();
        server.tick();
        // The mouse is parked in the corner so no row is hovered while frames are drawn.
        mc.moveMouse(0, 0);
        return server;
    }

    // Opens a crafting table (and its CraftingScreen) with oak logs in the grid: each craft is 4 planks in 15 ticks.
    private static CraftingMenu table(MinecraftServer server, int logs) {
        BlockPos pos = new BlockPos(1, 0, 0);
        server.overworld().setBlockAndUpdate(pos, Blocks.CRAFTING_TABLE.defaultBlockState());
        server.useBlock(pos);
        CraftingMenu menu = (CraftingMenu) server.getPlayer().containerMenu;
        // Only grid slot 1 holds logs, so each craft takes a single log and the stack size sets
        // how many crafts are possible.
        menu.getSlot(1).set(new ItemStack(Items.OAK_LOG, logs));
        return menu;
    }

    private static int count(Player player, Item item) {
        return player.getInventory().items.stream().filter(s -> s.is(item)).mapToInt(ItemStack::getCount).sum();
    }

    @Test
    void queueIsDrawnOnTheHudAndBesideTheMenu() {
        MinecraftServer server = start();
        CraftingMenu menu = table(server, 3);
        // Shift-click queues all three crafts as one 12-plank entry. Six more logs, taken one
        // pickup at a time, add six entries of 4, for seven rows in all.
        menu.clicked(0, 0, ClickType.QUICK_MOVE, server.getPlayer());
        menu.getSlot(1).set(new ItemStack(Items.OAK_LOG, 6));
        for (int i = 0; i < 6; i++) menu.clicked(0, 0, ClickType.PICKUP, server.getPlayer());
        server.tick();

        List<String> onScreen = mc.renderFrame().texts();
        assertTrue(onScreen.contains("Crafting Queue") && onScreen.contains("Oak Planks"), onScreen.toString());

        // On the HUD: no names, 5 of 7 rows, and the rest (8 planks) cut to the panel's width by the 6 px font.
        mc.setScreen(null);
        assertEquals(List.of("Crafting Queue", "12", "2.3s - 0.8s", "4", "0.8s", "4", "0.8s", "4", "0.8s", "4", "0.8s",
                "And 8 more craftin..."), mc.renderFrame().texts());
    }

    @Test
    void clickingARowCancelsItAndRefundsWhatIsLeft() {
        MinecraftServer server = start();
        Player player = server.getPlayer();
        table(server, 3).clicked(0, 0, ClickType.QUICK_MOVE, player);
        // 15 ticks finish the first of the three crafts, so 4 planks are in.
        server.tick(15);
        assertEquals(4, count(player, Items.OAK_PLANKS));

        GuiGraphics.Text name = mc.renderFrame().records(GuiGraphics.Text.class).stream()
                .filter(t -> t.text().equals("Oak Planks")).findFirst().orElseThrow();
        // The click is posted as a pre-event at a point inside the row's name.
        ScreenEvent.MouseButtonPressed.Pre click =
                NeoForge.EVENT_BUS.post(new ScreenEvent.MouseButtonPressed.Pre(mc.screen, name.x() + 2, name.y() + 5, 0));
        assertTrue(click.isCanceled(), "the click must not reach the screen");
        server.tick();

        // The two unfinished crafts refund their logs, the planks already made stay, and the entry
        // is gone from the client list.
        assertEquals(2, count(player, Items.OAK_LOG));
        assertEquals(4, count(player, Items.OAK_PLANKS));
        assertTrue(QCClientQueue.entries().isEmpty());
    }

    @Test
    void eachCompletedCraftPlaysTheCueOnce() {
        MinecraftServer server = start();
        table(server, 3).clicked(0, 0, ClickType.QUICK_MOVE, server.getPlayer());
        List<SoundInstance> played = mc.getSoundManager().played;
        // Earlier sounds are cleared so only cues from these crafts count; 60 ticks cover all
        // three 15-tick crafts.
        played.clear();
        server.tick(60);

        assertEquals(3, played.size());
        played.forEach(s -> assertEquals("minecraft:entity.experience_orb.pickup", s.getLocation().toString()));
    }

    @Test
    void timeTextAndCompactAmounts() {
        start();
        // Entries are put straight into the client list. Amounts up to 9999 print in full, larger
        // ones shorten to k or m, and an amount of 1 is not drawn. For times, 190 ticks show 9.5s,
        // 201 ticks (10.05 s) show 11s, 1250 ticks (62.5 s) show 1:03, and 2400 ticks show 2:00.
        QCClientQueue.set(List.of(
                new DisplayEntry(1, new ItemStack(Items.STICK, 1), 1, 190, 190),
                new DisplayEntry(2, new ItemStack(Items.STICK, 9999), 9999, 201, 201),
                new DisplayEntry(3, new ItemStack(Items.STICK, 12345), 12345, 1250, 1250),
                new DisplayEntry(4, new ItemStack(Items.STICK, 1_500_000), 1_500_000, 2400, 2400)));

        assertEquals(List.of("Crafting Queue", "9.5s", "9999", "11s", "12k", "1:03", "1m", "2:00"), mc.renderFrame().texts());
    }
}
