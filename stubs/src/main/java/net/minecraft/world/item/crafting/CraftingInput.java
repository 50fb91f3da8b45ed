// Stand-in for Minecraft's CraftingInput (the whole grid, not trimmed): see stubs/README.md.
package net.minecraft.world.item.crafting;

import java.util.List;

import net.minecraft.world.item.ItemStack;

/**
 * Copies each stack into the grid here; Minecraft's CraftingInput also drops empty border rows and
 * columns.
 */
public record CraftingInput(int width, int height, List<ItemStack> items) implements RecipeInput {
    public static CraftingInput of(int width, int height, List<ItemStack> items) {
        return new CraftingInput(width, height, items.stream().map(ItemStack::copy).toList());
    }

    @Override
    public ItemStack getItem(int index) {
        return items.get(index);
    }

    public ItemStack getItem(int x, int y) {
        return items.get(x + y * width);
    }

    @Override
    public int size() {
        return items.size();
    }
}
