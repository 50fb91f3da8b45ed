/*
 * Exposes a scroll hook for an auto-craft panel, taking mouse position and scroll amount.
 */
package com.drarivio.qc.access;

public interface QCAutoCraftScreenAccess {
    boolean qc$mouseScrolledAutoCraftPanel(double mouseX, double mouseY, double scrollY);
}
