/*
 * Keeps one CraftQueue per player UUID in a static in-memory map and mirrors it into the player's
 * persistent data under one fixed key. get creates and loads a queue lazily on first use. load
 * always replaces the map entry with a fresh copy read from the data. save writes the in-memory
 * queue back. unload and clearPersistentQueueTag remove the entry so the next get rebuilds it.
 */
package com.drarivio.qc.queue;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;

public final class QCQueueManager {
    private static final String NBT_KEY = "qc_queued_crafting";
    /**
     * Entries stay until unload or clearPersistentQueueTag removes them.
     */
    private static final Map<UUID, CraftQueue> QUEUES = new HashMap<>();

    private QCQueueManager() {
    }

    public static CraftQueue get(ServerPlayer player) {
        return QUEUES.computeIfAbsent(player.getUUID(), uuid -> {
            CraftQueue queue = new CraftQueue();
            if (player.getPersistentData().contains(NBT_KEY)) {
                queue.load(player.registryAccess(), player.getPersistentData().getCompound(NBT_KEY));
            }
            return queue;
        });
    }

    public static void load(ServerPlayer player) {
        CraftQueue queue = new CraftQueue();
        if (player.getPersistentData().contains(NBT_KEY)) {
            queue.load(player.registryAccess(), player.getPersistentData().getCompound(NBT_KEY));
        }
        QUEUES.put(player.getUUID(), queue);
    }

    /**
     * Writes nothing if the player has no queue in the map.
     */
    public static void save(ServerPlayer player) {
        CraftQueue queue = QUEUES.get(player.getUUID());
        if (queue != null) {
            player.getPersistentData().put(NBT_KEY, queue.save(player.registryAccess()));
        }
    }

    public static void unload(ServerPlayer player) {
        QUEUES.remove(player.getUUID());
    }

    public static void tick(ServerPlayer player) {
        get(player).tick(player);
    }

    public static void sync(ServerPlayer player) {
        get(player).sync(player);
    }

    /**
     * Refunds are dropped on the ground, then the stored tag is replaced by the saved form of the
     * now empty queue.
     */
    public static void dropQueuedIngredientsAndClear(ServerPlayer player) {
        CraftQueue queue = get(player);
        queue.dropRefunds(player);
        queue.clear();
        player.getPersistentData().put(NBT_KEY, new CompoundTag());
        save(player);
    }

    public static void clearPersistentQueueTag(ServerPlayer player) {
        // With both the tag and the map entry gone, the next get starts from an empty queue.
        player.getPersistentData().remove(NBT_KEY);
        QUEUES.remove(player.getUUID());
    }
}
