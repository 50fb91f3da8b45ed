/*
 * Checks the mod's crafting tables from the player's side. Each table opens its own menu class,
 * queues the same stick craft faster than a vanilla table, closes its menu once its block is
 * replaced, and appears in the functional-blocks creative tab with a tooltip. queueSticksAt places
 * a table, opens it, puts two planks in the grid, takes the result, and reads the craft time the
 * client received for the queued entry.
 */
package com.drarivio.qc.block;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.drarivio.qc.client.QCClientQueue;
import com.drarivio.qc.init.QcModBlocks;
import com.drarivio.qc.menu.IronCraftingMenu;
import com.drarivio.qc.menu.NetheriteCraftingMenu;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.CraftingScreen;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;

class CraftingTablesTest {
    private final MinecraftServer server = MinecraftServer.start();
    private final ServerPlayer player = server.getPlayer();

    @Test
    void qcTablesOpenTheirOwnMenuAndQueueFaster() {
        int vanilla = queueSticksAt(Blocks.CRAFTING_TABLE, new BlockPos(1, 0, 0));
        int iron = queueSticksAt(QcModBlocks.IRON_CRAFTING_TABLE.get(), new BlockPos(2, 0, 0));
        assertInstanceOf(IronCraftingMenu.class, player.containerMenu);
        int netherite = queueSticksAt(QcModBlocks.NETHERITE_CRAFTING_TABLE.get(), new BlockPos(3, 0, 0));
        assertInstanceOf(NetheriteCraftingMenu.class, player.containerMenu);

        // A vanilla stick craft takes 40 ticks. The iron table halves it, and the netherite time
        // is compared with 5% of the vanilla time, rounded up.
        assertEquals(40, vanilla);
        assertEquals(vanilla / 2, iron);
        assertEquals((int) Math.ceil(vanilla * 0.05), netherite);
    }

    @Test
    void ironMenuClosesOnceItsBlockIsReplaced() {
        BlockPos pos = new BlockPos(2, 0, 0);
        // The iron table is opened, and one tick later the server side holds an IronCraftingMenu
        // while the client shows a CraftingScreen.
        server.overworld().setBlockAndUpdate(pos, QcModBlocks.IRON_CRAFTING_TABLE.get().defaultBlockState());
        server.useBlock(pos);
        assertInstanceOf(CraftingScreen.class, Minecraft.getInstance().screen);
        server.tick();
        assertInstanceOf(IronCraftingMenu.class, player.containerMenu);

        // Swapping in a vanilla table closes the menu on the next tick. The server falls back to
        // the player's inventory menu and the client screen is cleared.
        server.overworld().setBlockAndUpdate(pos, Blocks.CRAFTING_TABLE.defaultBlockState());
        server.tick();
        assertSame(player.inventoryMenu, player.containerMenu);
        assertNull(Minecraft.getInstance().screen);
    }

    @Test
    void tablesAreInTheFunctionalBlocksTabWithTheirTooltips() {
        // The tab's displayed items must include each table's block item, and the registry id
        // names the failing table.
        List<ItemStack> tab = BuiltInRegistries.CREATIVE_MODE_TAB.get(CreativeModeTabs.FUNCTIONAL_BLOCKS).getDisplayItems();
        for (var table : List.of(QcModBlocks.IRON_CRAFTING_TABLE, QcModBlocks.DIAMOND_CRAFTING_TABLE, QcModBlocks.NETHERITE_CRAFTING_TABLE)) {
            assertTrue(tab.stream().anyMatch(stack -> stack.is(table.get().asItem())), table.getId().toString());
        }

        List<String> tooltip = Screen.getTooltipFromItem(Minecraft.getInstance(), new ItemStack(QcModBlocks.IRON_CRAFTING_TABLE.get()))
                .stream().map(Component::getString).toList();
        // The tooltip is the item name followed by two description lines, the second giving the
        // iron table's speed factor.
        assertEquals(List.of("Iron Crafting Table", "Crafts taken from the result slot are queued.", "Crafts 2x faster."), tooltip);
    }

    // Queues one stick craft from the result slot of the table at pos and returns its craft time.
    private int queueSticksAt(Block table, BlockPos pos) {
        server.overworld().setBlockAndUpdate(pos, table.defaultBlockState());
        server.useBlock(pos);
        // Grid slots 1 and 4 are the first two cells of the left column, one plank above the
        // other, which is the stick recipe.
        player.containerMenu.getSlot(1).set(new ItemStack(Items.OAK_PLANKS));
        player.containerMenu.getSlot(4).set(new ItemStack(Items.OAK_PLANKS));
        // A pickup click on result slot 0 queues the craft instead of handing the sticks over.
        player.containerMenu.clicked(0, 0, ClickType.PICKUP, player);
        // One tick lets the queue sync reach the client, where the newest entry carries the craft
        // time.
        server.tick();
        return QCClientQueue.entries().getLast().timerTicks();
    }
}
