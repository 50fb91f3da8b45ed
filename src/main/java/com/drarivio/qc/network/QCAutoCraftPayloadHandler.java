/*
 * Handles auto-craft requests on the server. The work is deferred to the main thread, ignored
 * unless the sender is a server player, passed to the service that queues the craft from the open
 * crafting table, and the result is shown to the player as a chat message.
 */
package com.drarivio.qc.network;

import com.drarivio.qc.autocraft.QCAutoCraftService;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public final class QCAutoCraftPayloadHandler {
    private QCAutoCraftPayloadHandler() {
    }

    public static void handleAutoCraftRequest(AutoCraftRequestPayload payload, IPayloadContext context) {
        context.enqueueWork(() -> {
            if (!(context.player() instanceof ServerPlayer player)) return;
            QCAutoCraftService.Result result = QCAutoCraftService.queueFromOpenCraftingTable(player, payload.itemId(), payload.count());
            // The `false` argument sends the text to chat rather than the action bar.
            player.displayClientMessage(result.asComponent(true), false);
        });
    }
}
