/*
 * Routes client screen events to the queue HUD. On container screens, the queue panel is drawn
 * after each screen render, and mouse presses go to the HUD first. On any other screen, both
 * handlers clear the HUD's click rectangles instead. Scroll events go to any screen that
 * implements the auto-craft access interface.
 */
package com.drarivio.qc.client;

import com.drarivio.qc.access.QCAutoCraftScreenAccess;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ScreenEvent;

@EventBusSubscriber(modid = "qc", value = Dist.CLIENT)
public final class QCClientGameEvents {
    private QCClientGameEvents() {
    }

    @SubscribeEvent
    public static void onScreenRenderPost(ScreenEvent.Render.Post event) {
        if (!shouldShowQueueOnScreen(event.getScreen())) {
            QCQueueHud.clearClickRects();
            return;
        }
        QCQueueHud.renderForScreen(event.getGuiGraphics(), event.getMouseX(), event.getMouseY());
    }

    @SubscribeEvent
    public static void onScreenMousePressed(ScreenEvent.MouseButtonPressed.Pre event) {
        if (!shouldShowQueueOnScreen(event.getScreen())) {
            QCQueueHud.clearClickRects();
            return;
        }
        if (QCQueueHud.mouseClicked(event.getMouseX(), event.getMouseY(), event.getButton())) {
            // Cancelling the Pre event keeps the screen itself from also handling a click the HUD
            // consumed.
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public static void onScreenMouseScrolled(ScreenEvent.MouseScrolled.Pre event) {
        // This check is not limited to container screens, and the scroll is consumed only when the
        // panel reports that it handled it.
        if (event.getScreen() instanceof QCAutoCraftScreenAccess access
                && access.qc$mouseScrolledAutoCraftPanel(event.getMouseX(), event.getMouseY(), event.getScrollDeltaY())) {
            event.setCanceled(true);
        }
    }

    /**
     * Only container screens, such as inventories and crafting tables, qualify.
     */
    private static boolean shouldShowQueueOnScreen(Screen screen) {
        if (!(screen instanceof AbstractContainerScreen<?>)) {
            return false;
        }
        return true;
    }
}
