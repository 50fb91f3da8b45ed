/*
 * Planner recipe: id, output per batch, ingredient requirements and craft ticks per batch.
 */
package com.drarivio.qc.autocraft;

import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public record QCGraphRecipe(
        ResourceLocation id,
        ItemStack output,
        List<QCGraphIngredient> ingredients,
        int craftTimeTicks
) {
}
