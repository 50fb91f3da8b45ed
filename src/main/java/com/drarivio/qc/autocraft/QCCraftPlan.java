/*
 * Finished plan: requested output, player items taken, leftovers returned on completion, ordered
 * operations and scaled total ticks.
 */
package com.drarivio.qc.autocraft;

import java.util.List;

import net.minecraft.world.item.ItemStack;

public record QCCraftPlan(
        ItemStack finalOutput,
        List<ItemStack> consumedFromPlayer,
        List<ItemStack> leftoversOnCompletion,
        List<QCPlannedOperation> operations,
        int totalTimeTicks
) {
}
