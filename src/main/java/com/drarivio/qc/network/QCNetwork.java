/*
 * Registers all six custom payloads with NeoForge under protocol version "1": queue sync, queue
 * complete and preview results go to the client, while queue cancel, auto-craft requests and
 * preview requests go to the server. Each registration ties a payload type to its stream codec and
 * its handler method.
 */
package com.drarivio.qc.network;

import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public final class QCNetwork {
    private QCNetwork() {
    }

    public static void register(RegisterPayloadHandlersEvent event) {
        // Version string for this mod's channel; it should change whenever a payload's wire format
        // changes.
        PayloadRegistrar registrar = event.registrar("1");
        // Client-bound handlers go through a bridge class instead of referencing the client package directly.
        registrar.playToClient(QueueSyncPayload.TYPE, QueueSyncPayload.STREAM_CODEC, QCClientPayloadBridge::handleQueueSync);
        registrar.playToClient(QueueCompletePayload.TYPE, QueueCompletePayload.STREAM_CODEC, QCClientPayloadBridge::handleComplete);

        // Server-bound payloads go straight to their server handlers, which each check that the
        // sender is a server player.
        registrar.playToServer(QueueCancelPayload.TYPE, QueueCancelPayload.STREAM_CODEC, QCServerPayloadHandler::handleCancel);
        registrar.playToServer(AutoCraftRequestPayload.TYPE, AutoCraftRequestPayload.STREAM_CODEC, QCAutoCraftPayloadHandler::handleAutoCraftRequest);
        registrar.playToServer(AutoCraftPreviewRequestPayload.TYPE, AutoCraftPreviewRequestPayload.STREAM_CODEC, QCAutoCraftPreviewHandler::handlePreviewRequest);
        registrar.playToClient(AutoCraftPreviewPayload.TYPE, AutoCraftPreviewPayload.STREAM_CODEC, QCClientPayloadBridge::handleAutoCraftPreview);
    }
}
