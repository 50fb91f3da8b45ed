/*
 * Covers the server-side queue. Taking a result queues the craft instead of handing it over,
 * shift-click queues every craft the grid allows as one entry, and the timer pauses while the
 * output cannot fit. The queue survives logout with its remaining time, death drops the queued
 * ingredients, and QCInventoryUtil.canFit counts the free room. The last test builds a
 * QueuedCraftEntry by hand to check completion one operation at a time and the NBT round trip.
 */
package com.drarivio.qc.queue;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.drarivio.qc.client.QCClientQueue;
import com.drarivio.qc.network.QueueSyncPayload;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;

class QueuedCraftingTest {
    private final MinecraftServer server = MinecraftServer.start();
    private final ServerPlayer player = server.getPlayer();

    @Test
    void takingTheResultQueuesTheCraftAndDeliversItWithItsRemainingItems() {
        AbstractContainerMenu menu = openTable();
        // Milk goes across the top row, wheat (2 each) across the bottom, and sugar, egg, sugar
        // across the middle: the cake recipe.
        for (int slot = 1; slot <= 3; slot++) {
            menu.getSlot(slot).set(new ItemStack(Items.MILK_BUCKET));
            menu.getSlot(slot + 6).set(new ItemStack(Items.WHEAT, 2));
        }
        menu.getSlot(4).set(new ItemStack(Items.SUGAR));
        menu.getSlot(5).set(new ItemStack(Items.EGG));
        menu.getSlot(6).set(new ItemStack(Items.SUGAR));

        // The pickup leaves the cursor empty and consumes one of each grid item at once, so each
        // wheat stack drops to 1.
        menu.clicked(0, 0, ClickType.PICKUP, player);
        assertTrue(menu.getCarried().isEmpty());
        assertTrue(menu.getSlot(1).getItem().isEmpty());
        assertEquals(1, menu.getSlot(7).getItem().getCount());
        // A cake takes 20 ticks: none after 19, and on the 20th it arrives with the three buckets
        // left by the milk.
        server.tick(19);
        assertEquals(0, count(Items.CAKE));

        server.tick();
        assertEquals(1, count(Items.CAKE));
        assertEquals(3, count(Items.BUCKET));
    }

    @Test
    void shiftClickQueuesEveryCraftTheGridAllowsAndTheClientSeesIt() {
        AbstractContainerMenu menu = openTable();
        menu.getSlot(1).set(new ItemStack(Items.OAK_LOG, 3));
        // Three logs allow three crafts, queued as one entry of 12 planks with a 15-tick timer.
        menu.clicked(0, 0, ClickType.QUICK_MOVE, player);
        assertTrue(menu.getSlot(1).getItem().isEmpty());
        server.tick();
        QueueSyncPayload.DisplayEntry entry = QCClientQueue.entries().getFirst();
        assertEquals(12, entry.totalAmount());
        assertEquals(15, entry.timerTicks());

        // With the first tick, 44 more make 45 ticks, which is three crafts of 15.
        server.tick(44);
        assertEquals(12, count(Items.OAK_PLANKS));
        assertTrue(QCClientQueue.entries().isEmpty());
    }

    @Test
    void theTimerWaitsWhileTheOutputWouldNotFit() {
        AbstractContainerMenu menu = openTable();
        menu.getSlot(1).set(new ItemStack(Items.OAK_LOG));
        menu.clicked(0, 0, ClickType.PICKUP, player);
        // With all 36 main slots full of stone, the 4 planks cannot fit and the timer holds at 15
        // however long it waits.
        for (int slot = 0; slot < 36; slot++) {
            player.getInventory().items.set(slot, new ItemStack(Items.STONE, 64));
        }
        server.tick(100);
        assertEquals(15, QCClientQueue.entries().getFirst().ticksRemaining());

        // Freeing one slot lets the timer run its 15 ticks.
        player.getInventory().items.set(0, ItemStack.EMPTY);
        server.tick(15);
        assertEquals(4, count(Items.OAK_PLANKS));
    }

    @Test
    void theQueueIsSavedOnLogoutWithItsRemainingTime() {
        queueThreePlankCrafts();
        // Logout comes 10 ticks into the first 15-tick craft, and the 50 ticks logged out do not
        // count. Back in, 5 ticks remain and the entry still holds all 12 planks.
        server.tick(10);
        server.logout();
        server.tick(50);
        server.login();
        server.tick();
        assertEquals(5, QCClientQueue.entries().getFirst().ticksRemaining());
        assertEquals(12, QCClientQueue.entries().getFirst().totalAmount());

        // 5 + 15 + 15 = 35 ticks finish the three crafts: the login tick plus these 34.
        server.tick(34);
        assertEquals(12, count(Items.OAK_PLANKS));
    }

    @Test
    void deathDropsTheQueuedIngredientsAndEmptiesTheQueue() {
        queueThreePlankCrafts();
        // After 20 ticks one craft is done. Death drops the two unfinished crafts' logs, and no
        // planks are held afterwards.
        server.tick(20);
        server.killPlayer();
        assertEquals(2, server.overworld().droppedItems.stream().filter(stack -> stack.is(Items.OAK_LOG)).mapToInt(ItemStack::getCount).sum());
        server.tick(60);
        assertTrue(QCClientQueue.entries().isEmpty());
        assertEquals(0, count(Items.OAK_PLANKS));
    }

    @Test
    void canFitCountsRoomInPartialStacksAndEmptySlots() {
        for (int slot = 0; slot < 36; slot++) {
            player.getInventory().items.set(slot, new ItemStack(Items.STONE, 64));
        }
        // Slot 5 has room for 4 more planks. Four fit, but 2 + 3 share that room and do not, and a
        // bucket finds no slot.
        player.getInventory().items.set(5, new ItemStack(Items.OAK_PLANKS, 60));
        assertTrue(QCInventoryUtil.canFit(player, List.of(new ItemStack(Items.OAK_PLANKS, 4))));
        assertFalse(QCInventoryUtil.canFit(player, List.of(new ItemStack(Items.OAK_PLANKS, 2), new ItemStack(Items.OAK_PLANKS, 3))));
        assertFalse(QCInventoryUtil.canFit(player, List.of(new ItemStack(Items.OAK_PLANKS, 4), new ItemStack(Items.BUCKET))));

        // An emptied slot adds 64: 4 + 64 = 68 planks fit, 69 do not.
        player.getInventory().items.set(6, ItemStack.EMPTY);
        assertTrue(QCInventoryUtil.canFit(player, List.of(new ItemStack(Items.OAK_PLANKS, 68))));
        assertFalse(QCInventoryUtil.canFit(player, List.of(new ItemStack(Items.OAK_PLANKS, 69))));
    }

    @Test
    void anEntrySplitAcrossOperationsCompletesThemInTurnAndSurvivesSaving() {
        // Each operation yields 4 planks, a full operation takes 15 ticks, and 7 ticks are left on
        // the current one. The second operation's byproduct is a bucket.
        QueuedCraftEntry entry = new QueuedCraftEntry(new ItemStack(Items.OAK_PLANKS, 4), 15, 7, List.of(
                new QueuedCraftOperation(List.of(new ItemStack(Items.OAK_LOG)), List.of()),
                new QueuedCraftOperation(List.of(new ItemStack(Items.MILK_BUCKET)), List.of(new ItemStack(Items.BUCKET)))));
        entry.setId(3);
        // The NBT round trip keeps the id, the remaining ticks, and the 8 planks still to come, 4
        // from each operation.
        QueuedCraftEntry loaded = QueuedCraftEntry.load(HolderLookup.BUILT_IN, entry.save(HolderLookup.BUILT_IN));
        assertEquals(3, loaded.id());
        assertEquals(7, loaded.ticksRemaining());
        assertEquals(8, loaded.totalResultCountRemaining());

        // Completing takes the first operation, which has no byproducts, and resets the timer to a
        // full 15 ticks. The next delivery then lists the result followed by the bucket, and only
        // the milk bucket is still refundable.
        assertEquals(List.of(), loaded.completeOneOperation().byproducts());
        assertEquals(15, loaded.ticksRemaining());
        assertEquals(4, loaded.totalResultCountRemaining());
        assertTrue(loaded.nextCompletionStacks().get(1).is(Items.BUCKET));
        assertTrue(loaded.allRefundIngredients().getFirst().is(Items.MILK_BUCKET));
        assertEquals(1, loaded.allRefundIngredients().size());
        loaded.completeOneOperation();
        assertTrue(loaded.isDone());
    }

    private AbstractContainerMenu openTable() {
        server.overworld().setBlockAndUpdate(new BlockPos(1, 0, 0), Blocks.CRAFTING_TABLE.defaultBlockState());
        server.useBlock(new BlockPos(1, 0, 0));
        return player.containerMenu;
    }

    private void queueThreePlankCrafts() {
        AbstractContainerMenu menu = openTable();
        menu.getSlot(1).set(new ItemStack(Items.OAK_LOG, 3));
        menu.clicked(0, 0, ClickType.QUICK_MOVE, player);
    }

    private int count(Item item) {
        return server.getPlayer().getInventory().items.stream().filter(stack -> stack.is(item)).mapToInt(ItemStack::getCount).sum();
    }
}
