/*
 * Describes one planned crafting step as a recipe id with its output stack, a batch count and a
 * tick total.
 */
package com.drarivio.qc.autocraft;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public record QCPlannedOperation(
        ResourceLocation recipeId,
        ItemStack output,
        int batches,
        int totalTimeTicks
) {}
