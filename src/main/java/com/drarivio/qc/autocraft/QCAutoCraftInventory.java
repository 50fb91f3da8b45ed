/*
 * Checks a planned auto-craft cost against a counted snapshot of the server player's items, then
 * shrinks the matching stacks in the player's main item list and syncs the change to the client.
 */
package com.drarivio.qc.autocraft;

import java.util.List;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;

public final class QCAutoCraftInventory {
    private QCAutoCraftInventory() {
    }

    // Takes the planned cost out of the main inventory, matched by item as the planner counts it.
    // All or nothing: when any item is short, nothing is removed.
    public static boolean removeCost(ServerPlayer player, List<ItemStack> cost) {
        // The first pass spends from a counter, not the real slots, so repeated entries add up:
        // with 6 iron and a cost of 4 iron plus 3 iron, the second entry fails and no slot is
        // touched.
        QCItemCounter available = QCItemCounter.fromPlayerInventory(player);
        for (ItemStack stack : cost) {
            if (!stack.isEmpty() && !available.removeExact(stack.getItem(), stack.getCount())) {
                return false;
            }
        }

        Inventory inventory = player.getInventory();
        for (ItemStack stack : cost) {
            int remaining = stack.getCount();
            // Slots are drained from index 0 upward, so the hotbar goes first; matching is by item
            // alone, so stacks that differ only in components are taken alike.
            for (int i = 0; i < inventory.items.size() && remaining > 0; i++) {
                ItemStack slotStack = inventory.items.get(i);
                if (!slotStack.isEmpty() && slotStack.is(stack.getItem())) {
                    int taken = Math.min(remaining, slotStack.getCount());
                    slotStack.shrink(taken);
                    remaining -= taken;
                    if (slotStack.isEmpty()) {
                        // The slot gets the shared empty stack rather than keeping a zero-count
                        // one.
                        inventory.items.set(i, ItemStack.EMPTY);
                    }
                }
            }
        }
        // Pushes the changed slots to the client so it does not show the old counts.
        player.inventoryMenu.broadcastChanges();
        return true;
    }
}
