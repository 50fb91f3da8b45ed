/*
 * Registers, on the client-side mod event bus, a GUI layer drawn above all other layers that
 * renders the queued crafting HUD through QCQueueHud.render.
 */
package com.drarivio.qc.client;

import com.drarivio.qc.QcMod;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;

@EventBusSubscriber(modid = "qc", bus = EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class QCClientEvents {
    private QCClientEvents() {
    }

    @SubscribeEvent
    public static void registerGuiLayers(RegisterGuiLayersEvent event) {
        event.registerAboveAll(QcMod.id("queued_crafting_hud"), QCQueueHud::render);
    }
}
