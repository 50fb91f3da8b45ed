/*
 * Represents one queued craft: a result stack produced per operation, a per-operation timer, and
 * an ordered list of remaining operations that carry byproducts and refund ingredients. tickDown
 * counts the timer down. completeOneOperation removes the first operation and restarts the timer
 * at timerTicks. The entry counts as done once no operations remain. save and load round-trip all
 * of this through NBT, with both timers clamped to at least 1.
 */
package com.drarivio.qc.queue;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.world.item.ItemStack;

public class QueuedCraftEntry {
    /**
     * Stays -1 until CraftQueue.add or load sets it.
     */
    private int id = -1;
    private final ItemStack resultPerOperation;
    private final int timerTicks;
    private int ticksRemaining;
    private final List<QueuedCraftOperation> operations;

    public QueuedCraftEntry(ItemStack resultPerOperation, int timerTicks, int ticksRemaining, List<QueuedCraftOperation> operations) {
        this.resultPerOperation = resultPerOperation.copy();
        // Clamping both timers to at least 1 means a zero or negative value still takes one tick
        // per operation.
        this.timerTicks = Math.max(1, timerTicks);
        this.ticksRemaining = Math.max(1, ticksRemaining);
        this.operations = new ArrayList<>(operations);
    }

    public int id() {
        return this.id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public ItemStack resultPerOperation() {
        return this.resultPerOperation.copy();
    }

    public int timerTicks() {
        return this.timerTicks;
    }

    public int ticksRemaining() {
        return this.ticksRemaining;
    }

    public int operationsRemaining() {
        return this.operations.size();
    }

    /**
     * Example: 4 items per operation with 3 operations left gives 12.
     */
    public int totalResultCountRemaining() {
        return this.resultPerOperation.getCount() * this.operations.size();
    }

    public boolean isDone() {
        return this.operations.isEmpty();
    }

    /**
     * Same order as the stacks CraftQueue.tick hands out: result, then the first operation's
     * byproducts.
     */
    public List<ItemStack> nextCompletionStacks() {
        List<ItemStack> stacks = new ArrayList<>();
        stacks.add(this.resultPerOperation.copy());
        if (!this.operations.isEmpty()) {
            stacks.addAll(this.operations.getFirst().byproducts());
        }
        return stacks;
    }

    public void tickDown() {
        this.ticksRemaining--;
    }

    /**
     * There must be at least one operation, since removeFirst on an empty ArrayList throws
     * NoSuchElementException.
     */
    public QueuedCraftOperation completeOneOperation() {
        QueuedCraftOperation operation = this.operations.removeFirst();
        this.ticksRemaining = this.timerTicks;
        return operation;
    }

    public List<ItemStack> allRefundIngredients() {
        List<ItemStack> stacks = new ArrayList<>();
        for (QueuedCraftOperation operation : this.operations) {
            stacks.addAll(operation.refundIngredients());
        }
        return stacks;
    }

    public CompoundTag save(HolderLookup.Provider provider) {
        CompoundTag tag = new CompoundTag();
        tag.putInt("Id", this.id);
        // saveOptional and parseOptional also handle an empty result stack.
        tag.put("ResultPerOperation", this.resultPerOperation.saveOptional(provider));
        tag.putInt("TimerTicks", this.timerTicks);
        tag.putInt("TicksRemaining", this.ticksRemaining);
        ListTag opsTag = new ListTag();
        for (QueuedCraftOperation operation : this.operations) {
            opsTag.add(operation.save(provider));
        }
        tag.put("Operations", opsTag);
        return tag;
    }

    public static QueuedCraftEntry load(HolderLookup.Provider provider, CompoundTag tag) {
        ItemStack result = ItemStack.parseOptional(provider, tag.getCompound("ResultPerOperation"));
        int timerTicks = Math.max(1, tag.getInt("TimerTicks"));
        int ticksRemaining = Math.max(1, tag.getInt("TicksRemaining"));
        List<QueuedCraftOperation> operations = new ArrayList<>();
        ListTag opsTag = tag.getList("Operations", Tag.TAG_COMPOUND);
        for (int i = 0; i < opsTag.size(); i++) {
            operations.add(QueuedCraftOperation.load(provider, opsTag.getCompound(i)));
        }
        QueuedCraftEntry entry = new QueuedCraftEntry(result, timerTicks, ticksRemaining, operations);
        // The id is applied after construction because the constructor always starts at -1.
        entry.setId(tag.getInt("Id"));
        return entry;
    }
}
