/*
 * Mixes into the vanilla ResultSlot so that other code can reach its private crafting grid. It
 * does this by casting any ResultSlot to QCResultSlotAccess and calling qc$getCraftSlots.
 */
package com.drarivio.qc.mixin;

import com.drarivio.qc.access.QCResultSlotAccess;

import net.minecraft.world.inventory.CraftingContainer;
import net.minecraft.world.inventory.ResultSlot;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;

@Mixin(ResultSlot.class)
public abstract class CraftingTableQueueMixin implements QCResultSlotAccess {
    @Shadow
    @Final
    private CraftingContainer craftSlots;

    @Override
    public CraftingContainer qc$getCraftSlots() {
        return craftSlots;
    }
}
