// Stand-in for Minecraft's SmeltingRecipe: see stubs/README.md.
package net.minecraft.world.item.crafting;

import net.minecraft.world.item.ItemStack;

public class SmeltingRecipe extends AbstractCookingRecipe {
    /**
     * Takes no group, category or experience, unlike Minecraft's constructor.
     */
    public SmeltingRecipe(Ingredient ingredient, ItemStack result, int cookingTime) {
        super(ingredient, result, cookingTime);
    }

    @Override
    public RecipeType<?> getType() {
        return RecipeType.SMELTING;
    }
}
