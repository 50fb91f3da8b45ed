/*
 * Client-side handlers for the mod's payloads: queue sync passes the entries to QCClientQueue.set,
 * completion plays a UI sound, and a preview goes to QCAutoCraftPanel.
 */
package com.drarivio.qc.client;

import com.drarivio.qc.network.AutoCraftPreviewPayload;
import com.drarivio.qc.network.QueueSyncPayload;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.sounds.SoundEvents;

public final class QCClientPayloadHandler {
    private QCClientPayloadHandler() {
    }

    public static void handleQueueSync(QueueSyncPayload payload) {
        QCClientQueue.set(payload.entries());
    }

    public static void handleComplete() {
        // The 1.6F is the pitch, so the orb pickup sound plays higher than its normal 1.0.
        Minecraft.getInstance().getSoundManager().play(SimpleSoundInstance.forUI(SoundEvents.EXPERIENCE_ORB_PICKUP, 1.6F));
    }

    public static void handleAutoCraftPreview(AutoCraftPreviewPayload payload) {
        QCAutoCraftPanel.receivePreview(payload);
    }
}
