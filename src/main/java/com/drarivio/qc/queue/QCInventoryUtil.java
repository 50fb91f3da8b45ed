/*
 * Moves lists of item stacks to a player. canFit predicts whether a list would fit completely,
 * giveOrDrop inserts it and drops what does not fit, and drop throws all of it on the ground. All
 * three first pass the list through compact, which merges matching stacks and splits any stack
 * larger than its max size. canFit works only on copies of the main inventory slots, so the real
 * inventory is never changed by the check.
 */
package com.drarivio.qc.queue;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;

public final class QCInventoryUtil {
    private QCInventoryUtil() {
    }

    public static boolean canFit(ServerPlayer player, List<ItemStack> stacks) {
        Inventory inventory = player.getInventory();
        // Insertion is simulated on copies of the main inventory slots.
        List<ItemStack> simulated = new ArrayList<>();
        // Only the main item list is copied; armor and offhand slots are not considered.
        for (ItemStack slotStack : inventory.items) {
            simulated.add(slotStack.copy());
        }
        for (ItemStack stack : compact(stacks)) {
            ItemStack remaining = stack.copy();
            // Partial stacks are topped up before empty slots are used. Example: 50 stone with one
            // slot holding 40 moves 24 into that slot and puts the other 26 into an empty slot.
            mergeIntoSimulated(simulated, remaining);
            insertIntoEmptySimulated(simulated, remaining);
            // Any leftover fails at once. The simulated slots persist across the loop, so each
            // later stack only sees the room earlier stacks left.
            if (!remaining.isEmpty()) {
                return false;
            }
        }
        return true;
    }

    public static void giveOrDrop(ServerPlayer player, List<ItemStack> stacks) {
        for (ItemStack stack : compact(stacks)) {
            ItemStack copy = stack.copy();
            // Inventory.add shrinks the copy by what it inserted; only the remainder is dropped.
            player.getInventory().add(copy);
            if (!copy.isEmpty()) {
                player.drop(copy, false);
            }
        }
        // Sends the changed slots to the client after every insert in this call.
        player.inventoryMenu.broadcastChanges();
    }

    public static void drop(ServerPlayer player, List<ItemStack> stacks) {
        for (ItemStack stack : compact(stacks)) {
            player.drop(stack.copy(), false);
        }
    }

    private static void mergeIntoSimulated(List<ItemStack> inventory, ItemStack remaining) {
        if (remaining.isEmpty()) {
            return;
        }

        for (ItemStack slotStack : inventory) {
            if (slotStack.isEmpty() || !ItemStack.isSameItemSameComponents(slotStack, remaining)) {
                continue;
            }

            // The limit is the smaller of the two stacks' max sizes.
            int max = Math.min(slotStack.getMaxStackSize(), remaining.getMaxStackSize());
            int room = max - slotStack.getCount();
            if (room <= 0) {
                continue;
            }

            int moved = Math.min(room, remaining.getCount());
            slotStack.grow(moved);
            remaining.shrink(moved);
            if (remaining.isEmpty()) {
                return;
            }
        }
    }

    private static void insertIntoEmptySimulated(List<ItemStack> inventory, ItemStack remaining) {
        if (remaining.isEmpty()) {
            return;
        }

        for (int i = 0; i < inventory.size(); i++) {
            if (inventory.get(i).isEmpty()) {
                // An empty slot takes at most one full stack, so a large remainder spreads across
                // several empty slots.
                int moved = Math.min(remaining.getMaxStackSize(), remaining.getCount());
                inventory.set(i, remaining.copyWithCount(moved));
                remaining.shrink(moved);
                if (remaining.isEmpty()) {
                    return;
                }
            }
        }
    }

    /**
     * Every output stack is a new copy within its max size, and empty inputs are skipped. Example:
     * two stacks of 40 of the same item with max 64 become 64 and 16.
     */
    private static List<ItemStack> compact(List<ItemStack> input) {
        List<ItemStack> compacted = new ArrayList<>();

        for (ItemStack source : input) {
            if (source.isEmpty()) {
                continue;
            }
            ItemStack remaining = source.copy();

            for (ItemStack target : compacted) {
                if (!ItemStack.isSameItemSameComponents(target, remaining)) {
                    continue;
                }

                int max = target.getMaxStackSize();
                int room = max - target.getCount();
                if (room <= 0) {
                    continue;
                }

                int moved = Math.min(room, remaining.getCount());
                target.grow(moved);
                remaining.shrink(moved);

                if (remaining.isEmpty()) {
                    break;
                }
            }

            // Whatever does not merge is split into new stacks: one source of 150 with max 64
            // yields 64, 64 and 22.
            while (!remaining.isEmpty()) {
                int moved = Math.min(remaining.getMaxStackSize(), remaining.getCount());
                compacted.add(remaining.copyWithCount(moved));
                remaining.shrink(moved);
            }
        }

        return compacted;
    }
}
