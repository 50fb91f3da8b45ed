/*
 * Exposes a craft-time scale as a double from the implementing object.
 */
package com.drarivio.qc.access;

public interface QCCraftTimeScaleAccess {
    double qc$getCraftTimeScale();
}
