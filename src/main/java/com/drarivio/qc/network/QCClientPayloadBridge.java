/*
 * Receives client-bound payloads and hands each to the client handler on the main thread through
 * the context's work queue. It keeps client-only classes out of the registration code, which
 * refers only to these methods.
 */
package com.drarivio.qc.network;

import com.drarivio.qc.client.QCClientPayloadHandler;

import net.neoforged.neoforge.network.handling.IPayloadContext;

public final class QCClientPayloadBridge {
    private QCClientPayloadBridge() {
    }

    public static void handleQueueSync(QueueSyncPayload payload, IPayloadContext context) {
        context.enqueueWork(() -> QCClientPayloadHandler.handleQueueSync(payload));
    }

    public static void handleComplete(QueueCompletePayload payload, IPayloadContext context) {
        // The completion payload carries no data, so the payload itself is not passed on.
        context.enqueueWork(QCClientPayloadHandler::handleComplete);
    }

    public static void handleAutoCraftPreview(AutoCraftPreviewPayload payload, IPayloadContext context) {
        context.enqueueWork(() -> QCClientPayloadHandler.handleAutoCraftPreview(payload));
    }
}
