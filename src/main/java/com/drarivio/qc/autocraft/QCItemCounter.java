/*
 * Tallies item quantities per item type regardless of stack boundaries, giving a snapshot of a
 * player's main inventory that can be copied and drawn from without changing the real stacks.
 * Counts stay positive: add ignores non-positive amounts and removal deletes an entry once it
 * reaches zero, so isEmpty means nothing is held.
 */
package com.drarivio.qc.autocraft;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class QCItemCounter {
    /**
     * Insertion-ordered, so toStacks lists items in the order their entries were created.
     */
    private final LinkedHashMap<Item, Integer> counts = new LinkedHashMap<>();

    public static QCItemCounter fromPlayerInventory(ServerPlayer player) {
        QCItemCounter counter = new QCItemCounter();
        for (ItemStack stack : player.getInventory().items) counter.add(stack);
        return counter;
    }

    public QCItemCounter copy() {
        QCItemCounter copy = new QCItemCounter();
        copy.counts.putAll(counts);
        return copy;
    }

    public void add(ItemStack stack) {
        if (!stack.isEmpty()) add(stack.getItem(), stack.getCount());
    }

    public void add(Item item, int count) {
        if (count <= 0) return;
        counts.put(item, get(item) + count);
    }

    public int get(Item item) {
        return counts.getOrDefault(item, 0);
    }

    /**
     * Removes what is held, up to requested; holding 5 and asking for 8 removes 5, returns 5 and
     * drops the entry.
     */
    public int removeUpTo(Item item, int requested) {
        if (requested <= 0) return 0;
        int current = get(item);
        int removed = Math.min(current, requested);
        if (removed <= 0) return 0;
        int remaining = current - removed;
        if (remaining <= 0) counts.remove(item);
        else counts.put(item, remaining);
        return removed;
    }

    /**
     * All-or-nothing: returns false with counts unchanged when fewer than count are held.
     */
    public boolean removeExact(Item item, int count) {
        if (get(item) < count) return false;
        removeUpTo(item, count);
        return true;
    }

    public boolean isEmpty() {
        return counts.isEmpty();
    }

    public int totalCount() {
        int total = 0;
        for (int count : counts.values()) total += count;
        return total;
    }

    public List<ItemStack> toStacks() {
        List<ItemStack> stacks = new ArrayList<>();
        for (Map.Entry<Item, Integer> entry : counts.entrySet()) {
            Item item = entry.getKey();
            int remaining = entry.getValue();
            while (remaining > 0) {
                // Splits by the item's default max stack size; 130 of a 64-stack item gives stacks
                // of 64, 64 and 2.
                int moved = Math.min(item.getDefaultMaxStackSize(), remaining);
                stacks.add(new ItemStack(item, moved));
                remaining -= moved;
            }
        }
        return stacks;
    }
}
