/*
 * Handles queue cancel requests on the server: on the main thread, if the sender is a server
 * player, the entry with the given id is cancelled in that player's queue manager.
 */
package com.drarivio.qc.network;

import com.drarivio.qc.queue.QCQueueManager;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public final class QCServerPayloadHandler {
    private QCServerPayloadHandler() {
    }

    public static void handleCancel(QueueCancelPayload payload, IPayloadContext context) {
        context.enqueueWork(() -> {
            if (context.player() instanceof ServerPlayer player) {
                QCQueueManager.get(player).cancel(player, payload.id());
            }
        });
    }
}
