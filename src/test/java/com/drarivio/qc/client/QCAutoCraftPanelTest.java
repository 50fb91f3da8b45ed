/*
 * Drives the auto-craft panel beside a crafting screen through the client harness. openPanel
 * places a table, opens it and clicks the "Q" button, and the other helpers read back drawn text
 * to find row names and their "×" batch counts. The tests cover the recipe list with its scrolling
 * and search keys, hover previews, click and shift-click queuing, refusal of requests made without
 * a crafting menu, and how craftable batches are counted.
 */
package com.drarivio.qc.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.drarivio.qc.init.QcModBlocks;
import com.drarivio.qc.network.AutoCraftRequestPayload;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics.Text;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.neoforge.network.PacketDistributor;

import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

class QCAutoCraftPanelTest {
    private static final BlockPos POS = new BlockPos(1, 0, 0);
    private final Minecraft mc = Minecraft.getInstance();
    private final MinecraftServer server = MinecraftServer.start();

    // Opens the table's crafting screen and clicks its "Q" button, which it returns.
    private AbstractWidget openPanel(Block table) {
        // The tick, the shift release and the mouse move clear state left by earlier use of the
        // shared client, so a held key or a hover does not change what the panel does.
        server.tick();
        mc.setKeyDown(GLFW.GLFW_KEY_LEFT_SHIFT, false);
        mc.moveMouse(0, 0);
        server.overworld().setBlockAndUpdate(POS, table.defaultBlockState());
        server.useBlock(POS);
        // The toggle is found by its label; while the panel is open the same button reads "×".
        AbstractWidget q = mc.screen.children().stream().filter(w -> w.getMessage().getString().equals("Q")).findFirst().orElseThrow();
        mc.click(q.getX() + 1, q.getY() + 1, 0);
        return q;
    }

    private List<Text> frame() {
        return mc.renderFrame().records(Text.class);
    }

    // The names in the panel's rows (white text at x 333: the panel sits right of the menu).
    private List<String> rows() {
        // Rows are told apart from other text by their x position and opaque white colour.
        return frame().stream().filter(t -> t.x() == 333 && t.color() == 0xFFFFFFFF).map(Text::text).toList();
    }

    private void type(String text) {
        text.chars().forEach(c -> mc.typeChar((char) c));
    }

    // The craftable batches in the named row, once the rows' previews have come back.
    private String batches(String name) {
        // The first frame lets the panel ask for previews, the tick lets the server answer, and
        // the second frame draws the answers. The batch text is then matched to the row because it
        // shares the row's y.
        frame();
        server.tick();
        List<Text> shown = frame();
        int y = shown.stream().filter(t -> t.text().equals(name)).findFirst().orElseThrow().y();
        return shown.stream().filter(t -> t.y() == y && t.text().startsWith("×")).findFirst().orElseThrow().text();
    }

    private void give(Item item, int count) {
        server.getPlayer().getInventory().add(new ItemStack(item, count));
    }

    private int count(Item item) {
        return server.getPlayer().getInventory().items.stream().filter(s -> s.is(item)).mapToInt(ItemStack::getCount).sum();
    }

    private String lastChat() {
        return mc.gui.getChat().getMessages().getLast().getString();
    }

    @Test
    void panelListsUnlockedRecipesAndAnswersTheKeys() {
        // Removing the bucket recipe from the client recipe book keeps it out of the panel, which
        // lists only unlocked recipes.
        server.overworld().getRecipeManager().getRecipes().stream()
                .filter(h -> h.id().getPath().equals("bucket")).forEach(mc.player.getRecipeBook()::remove);
        AbstractWidget q = openPanel(Blocks.CRAFTING_TABLE);
        Screen screen = mc.screen;
        assertEquals("×", q.getMessage().getString());
        // Seven rows fit, in alphabetical order, out of nine; the last two are Oak Planks and
        // Stick.
        assertEquals(List.of("Birch Planks", "Bone Meal", "Cake", "Chest", "Crafting Table", "Iron Block", "Iron Ingot"), rows());

        // One scroll notch down moves the list by two rows.
        mc.scroll(400, 150, -1);
        assertEquals(List.of("Cake", "Chest", "Crafting Table", "Iron Block", "Iron Ingot", "Oak Planks", "Stick"), rows());
        // Typed text filters by substring regardless of case: "sti" keeps only Stick, and after a
        // backspace "st" also matches Chest.
        type("sti");
        assertEquals(List.of("Stick"), rows());
        mc.pressKey(GLFW.GLFW_KEY_BACKSPACE);
        assertEquals(List.of("Chest", "Stick"), rows());
        // Delete clears the whole search, and the list returns to its top rather than its scrolled
        // position.
        mc.pressKey(GLFW.GLFW_KEY_DELETE);
        assertEquals("Birch Planks", rows().getFirst());

        // Clicking the button again closes the panel and restores its "Q" label.
        mc.click(q.getX() + 1, q.getY() + 1, 0);
        assertEquals("Q", q.getMessage().getString());
        assertEquals(List.of(), rows());
        mc.click(q.getX() + 1, q.getY() + 1, 0);
        // With the panel reopened, Escape closes only the panel and leaves the crafting screen
        // open.
        mc.pressKey(GLFW.GLFW_KEY_ESCAPE);
        assertEquals(List.of(), rows());
        assertSame(screen, mc.screen);
    }

    @Test
    void hoveringShowsThePreviewAndClickingQueuesTheCraft() {
        give(Items.OAK_LOG, 5);
        openPanel(QcModBlocks.IRON_CRAFTING_TABLE.get());
        type("stick");
        // Five logs give 20 planks and each stick batch takes 2, so there are 10 batches.
        assertEquals("×10", batches("Stick"));

        // 4 sticks: 15 + 40 ticks, halved by the iron table.
        Text row = frame().stream().filter(t -> t.text().equals("Stick")).findFirst().orElseThrow();
        // Hovering a row shows its time beside it, plus a tooltip with the time and the craftable
        // batches.
        mc.moveMouse(row.x(), row.y());
        List<String> shown = mc.renderFrame().texts();
        assertTrue(shown.containsAll(List.of("1.40s", "Time: 1.40s", "Craftable batches: 10")), shown.toString());

        // A plain click queues one batch and takes one log for the planks it needs.
        mc.click(row.x(), row.y(), 0);
        server.tick();
        assertEquals("[QC] Queued minecraft:stick x4 | time: 1.40s", lastChat());
        assertEquals(4, count(Items.OAK_LOG));

        // With shift held, all the batches the 4 logs left make.
        assertEquals("×8", batches("Stick"));
        // The four logs left are 16 planks, or 8 batches of 4 sticks, so shift-click queues 32
        // sticks and takes every log.
        mc.setKeyDown(GLFW.GLFW_KEY_LEFT_SHIFT, true);
        mc.click(row.x(), row.y(), 0);
        mc.setKeyDown(GLFW.GLFW_KEY_LEFT_SHIFT, false);
        server.tick();
        assertTrue(lastChat().startsWith("[QC] Queued minecraft:stick x32 |"), lastChat());
        assertEquals(0, count(Items.OAK_LOG));
    }

    @Test
    void requestOutsideACraftingMenuIsRefused() {
        give(Items.OAK_LOG, 1);
        // The request goes straight to the server while no crafting screen is open, so it is
        // refused and the log stays.
        PacketDistributor.sendToServer(new AutoCraftRequestPayload(ResourceLocation.parse("minecraft:stick"), 4));
        server.tick();
        assertEquals("[QC] No plan: Open a crafting table to use queued auto-crafting.", lastChat());
        assertEquals(1, count(Items.OAK_LOG));
    }

    @Test
    void craftableBatchesAreCountedAsTheCraftWouldBe() {
        give(Items.OAK_LOG, 1);
        give(Items.IRON_BLOCK, 2);
        openPanel(Blocks.CRAFTING_TABLE);
        // A chest needs 2 logs' worth of planks, so one log makes no batch.
        assertEquals("×0", batches("Chest"));
        mc.scroll(400, 150, -1);
        // Iron ingots are raw: counted with the direct recipe.
        assertEquals("×2", batches("Iron Ingot"));

        // Counted up to 128: 70 logs would make 140.
        give(Items.OAK_LOG, 69);
        type("stick");
        assertEquals("×128", batches("Stick"));
    }
}
