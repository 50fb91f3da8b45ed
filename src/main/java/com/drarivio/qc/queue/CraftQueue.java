/*
 * Keeps one player's ordered list of queued crafting entries and advances only the first entry on
 * each tick. When that entry's timer reaches zero, the player gets one operation's result and its
 * byproducts. Adding, completing or cancelling work writes the queue into the player's persistent
 * data through QCQueueManager, then sends the client a full QueueSyncPayload snapshot. Entry ids
 * come from a counter that load raises above every restored entry's id. Items leave the queue
 * through giveOrDrop on completion or cancel, and through drop in dropRefunds.
 */
package com.drarivio.qc.queue;

import com.drarivio.qc.network.QueueCompletePayload;
import com.drarivio.qc.network.QueueSyncPayload;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.network.PacketDistributor;

public class CraftQueue {
    private final List<QueuedCraftEntry> entries = new ArrayList<>();
    /**
     * Incremented by each add; saved as NextId so ids keep counting up across reloads.
     */
    private int nextId = 1;
    /**
     * Shared by the blocked and running paths of tick and reset only after a throttled sync, so it
     * may carry a partial count from one path into the other.
     */
    private int syncTicker = 0;

    public void add(ServerPlayer player, QueuedCraftEntry entry) {
        // The id is assigned before the entry is stored, so cancel can find it and the sync after
        // save already shows it.
        entry.setId(this.nextId++);
        this.entries.add(entry);
        QCQueueManager.save(player);
        this.sync(player);
    }

    public void tick(ServerPlayer player) {
        // An empty queue does no work and sends no sync.
        if (this.entries.isEmpty()) return;

        QueuedCraftEntry head = this.entries.getFirst();
        // The timer pauses while the next output would not fit into the inventory.
        if (!QCInventoryUtil.canFit(player, head.nextCompletionStacks())) {
            // While blocked the timer does not move, but the client is refreshed every 20th call
            // so the display stays current.
            this.syncTicker++;
            if (this.syncTicker >= 20) {
                this.syncTicker = 0;
                this.sync(player);
            }
            return;
        }

        // Example: with timerTicks 40, an unblocked head reaches 0 after 40 calls, completes one
        // operation, and completeOneOperation resets it to 40 for the next.
        head.tickDown();
        if (head.ticksRemaining() <= 0) {
            QueuedCraftOperation completedOperation = head.completeOneOperation();
            // Result first, then byproducts: the same stacks nextCompletionStacks offered to
            // canFit before tickDown, so the output was checked to fit; anything left over is
            // still dropped.
            List<ItemStack> completionStacks = new ArrayList<>();
            completionStacks.add(head.resultPerOperation());
            completionStacks.addAll(completedOperation.byproducts());
            QCInventoryUtil.giveOrDrop(player, completionStacks);
            PacketDistributor.sendToPlayer(player, new QueueCompletePayload());
            // An entry with operations left stays at the head with a restarted timer; it is
            // removed only once it has none.
            if (head.isDone()) {
                this.entries.removeFirst();
            }
            QCQueueManager.save(player);
            this.sync(player);
            return;
        }

        // On a normal running tick the client is updated every 5th call instead of every tick.
        this.syncTicker++;
        if (this.syncTicker >= 5) {
            this.syncTicker = 0;
            this.sync(player);
        }
    }

    /**
     * Linear search by id; an unknown id changes nothing and triggers neither save nor sync.
     */
    public void cancel(ServerPlayer player, int id) {
        var iterator = this.entries.iterator();
        while (iterator.hasNext()) {
            QueuedCraftEntry entry = iterator.next();
            if (entry.id() == id) {
                // Refunds cover every remaining operation, including the one currently being
                // timed, because operations are only removed on completion.
                QCInventoryUtil.giveOrDrop(player, entry.allRefundIngredients());
                iterator.remove();
                QCQueueManager.save(player);
                this.sync(player);
                return;
            }
        }
    }

    /**
     * Refunds go straight onto the ground rather than into the inventory, then the client receives
     * an empty queue.
     */
    public void dropRefunds(ServerPlayer player) {
        List<ItemStack> allRefunds = new ArrayList<>();
        for (QueuedCraftEntry entry : this.entries) {
            allRefunds.addAll(entry.allRefundIngredients());
        }
        QCInventoryUtil.drop(player, allRefunds);
        this.entries.clear();
        this.sync(player);
    }

    public void clear() {
        this.entries.clear();
    }

    public void sync(ServerPlayer player) {
        List<QueueSyncPayload.DisplayEntry> displayEntries = new ArrayList<>();
        for (QueuedCraftEntry entry : this.entries) {
            displayEntries.add(new QueueSyncPayload.DisplayEntry(
                entry.id(),
                entry.resultPerOperation(),
                entry.totalResultCountRemaining(),
                entry.timerTicks(),
                entry.ticksRemaining()
            ));
        }
        PacketDistributor.sendToPlayer(player, new QueueSyncPayload(displayEntries));
    }

    public CompoundTag save(HolderLookup.Provider provider) {
        CompoundTag tag = new CompoundTag();
        tag.putInt("NextId", this.nextId);
        ListTag entriesTag = new ListTag();
        for (QueuedCraftEntry entry : this.entries) {
            entriesTag.add(entry.save(provider));
        }
        tag.put("Entries", entriesTag);
        return tag;
    }

    public void load(HolderLookup.Provider provider, CompoundTag tag) {
        this.entries.clear();
        // A missing NextId reads as 0, so the counter falls back to 1.
        this.nextId = Math.max(1, tag.getInt("NextId"));
        ListTag entriesTag = tag.getList("Entries", Tag.TAG_COMPOUND);
        for (int i = 0; i < entriesTag.size(); i++) {
            QueuedCraftEntry entry = QueuedCraftEntry.load(provider, entriesTag.getCompound(i));
            // Entries saved with no operations left are discarded, and only kept entries push
            // nextId upward.
            if (!entry.isDone()) {
                this.entries.add(entry);
                this.nextId = Math.max(this.nextId, entry.id() + 1);
            }
        }
    }
}
