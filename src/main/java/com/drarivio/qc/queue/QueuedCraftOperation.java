/*
 * Holds one queued craft's refundable ingredients and byproducts as private copies, and turns them
 * into and out of NBT. save writes each list under its own key through saveStacks, and load reads
 * the same two keys back through loadStacks into a new record, whose constructor copies the stacks
 * again. Empty stacks are dropped in both directions, so a round trip keeps only the non-empty
 * stacks, in their order.
 */
package com.drarivio.qc.queue;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.world.item.ItemStack;

public record QueuedCraftOperation(List<ItemStack> refundIngredients, List<ItemStack> byproducts) {
    // One queued craft: the ingredients it took (refunded if cancelled) and what it leaves besides the result.
    public QueuedCraftOperation {
        // Each stack is copied into a new mutable list, so later changes to the caller's stacks or
        // list do not reach this record. A null list fails here with a NullPointerException.
        refundIngredients = copyOf(refundIngredients);
        byproducts = copyOf(byproducts);
    }

    public CompoundTag save(HolderLookup.Provider provider) {
        CompoundTag tag = new CompoundTag();
        tag.put("RefundIngredients", saveStacks(provider, this.refundIngredients));
        tag.put("Byproducts", saveStacks(provider, this.byproducts));
        return tag;
    }

    public static QueuedCraftOperation load(HolderLookup.Provider provider, CompoundTag tag) {
        // A missing key, or a list holding another tag type, reads as an empty ListTag and gives
        // an empty list rather than an error.
        return new QueuedCraftOperation(
                loadStacks(provider, tag.getList("RefundIngredients", Tag.TAG_COMPOUND)),
                loadStacks(provider, tag.getList("Byproducts", Tag.TAG_COMPOUND)));
    }

    private static ListTag saveStacks(HolderLookup.Provider provider, List<ItemStack> stacks) {
        ListTag list = new ListTag();
        for (ItemStack stack : stacks) {
            // Empty stacks are skipped, so the saved list can be shorter than the record's list.
            if (!stack.isEmpty()) {
                list.add(stack.saveOptional(provider));
            }
        }
        return list;
    }

    private static List<ItemStack> loadStacks(HolderLookup.Provider provider, ListTag list) {
        List<ItemStack> stacks = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            // Entries that parse to an empty stack, such as unreadable ones, are left out rather
            // than kept as placeholders.
            ItemStack stack = ItemStack.parseOptional(provider, list.getCompound(i));
            if (!stack.isEmpty()) {
                stacks.add(stack);
            }
        }
        return stacks;
    }

    private static List<ItemStack> copyOf(List<ItemStack> stacks) {
        List<ItemStack> copies = new ArrayList<>();
        for (ItemStack stack : stacks) {
            copies.add(stack.copy());
        }
        return copies;
    }
}
