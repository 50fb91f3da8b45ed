/*
 * One ingredient: any listed choice satisfies it, count needed per batch.
 */
package com.drarivio.qc.autocraft;

import java.util.List;

import net.minecraft.world.item.ItemStack;

public record QCGraphIngredient(List<ItemStack> choices, int count) {
}
