/*
 * Exposes the CraftingContainer of crafting slots held by the implementing object.
 */
package com.drarivio.qc.access;

import net.minecraft.world.inventory.CraftingContainer;

public interface QCResultSlotAccess {
    CraftingContainer qc$getCraftSlots();
}
