// Stand-in for Minecraft's RecipeType: see stubs/README.md.
package net.minecraft.world.item.crafting;

/**
 * Records with equal names are equal, unlike Minecraft's identity-compared types.
 */
public record RecipeType<T extends Recipe<?>>(String name) {
    public static final RecipeType<CraftingRecipe> CRAFTING = new RecipeType<>("minecraft:crafting");
    public static final RecipeType<SmeltingRecipe> SMELTING = new RecipeType<>("minecraft:smelting");
}
