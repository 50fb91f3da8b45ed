package com.drarivio.qc;

import com.drarivio.qc.autocraft.QCAutoCraftCommands;
import com.drarivio.qc.crafting.QCCraftTimeReloadListener;
import com.drarivio.qc.queue.QCQueueManager;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.AddReloadListenerEvent;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

/**
 * Static methods on this class subscribe to the game event bus under the "qc" mod id.
 */
@EventBusSubscriber(modid = "qc")
public final class QCCommonEvents {
    // Server/player event subscribers for the crafting queue.
    private QCCommonEvents() {}

    @SubscribeEvent
    public static void addReloadListeners(AddReloadListenerEvent event) {
        event.addListener(new QCCraftTimeReloadListener());
    }

    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        QCAutoCraftCommands.register(event.getDispatcher());
    }

    // The queue is server-side state: it is loaded and synced on login and
    // saved on logout.
    @SubscribeEvent
    public static void onPlayerLogin(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            // Loaded before the sync so the client receives the restored queue.
            QCQueueManager.load(player);
            QCQueueManager.sync(player);
        }
    }

    @SubscribeEvent
    public static void onPlayerLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            // Saved before unloading, since unloading first would leave nothing to save.
            QCQueueManager.save(player);
            QCQueueManager.unload(player);
        }
    }

    // Server player tick drives queue progress.
    @SubscribeEvent
    public static void onPlayerTick(PlayerTickEvent.Post event) {
        // Player ticks also fire on the client side; the instanceof check keeps queue progress on
        // the server only.
        if (event.getEntity() instanceof ServerPlayer player) {
            QCQueueManager.tick(player);
        }
    }

    // On death, ingredients held by the queue are dropped and the queue is cleared.
    @SubscribeEvent
    public static void onDeath(LivingDeathEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            QCQueueManager.dropQueuedIngredientsAndClear(player);
        }
    }

    // After a death respawn, only the persisted queue tag is cleared.
    @SubscribeEvent
    public static void onClone(PlayerEvent.Clone event) {
        // Only clones caused by death clear the tag, so returning from the End keeps the stored
        // queue.
        if (event.isWasDeath() && event.getEntity() instanceof ServerPlayer newPlayer) {
            QCQueueManager.clearPersistentQueueTag(newPlayer);
        }
    }
}
