/*
 * Checks that craft times loaded from the test data pack resolve in a fixed order of precedence,
 * with crafts that match nothing falling back to the 20-tick default. time() looks up a vanilla
 * recipe by id and asks QCCraftTimes how long it takes to craft that recipe's result from the
 * given consumed stacks.
 */
package com.drarivio.qc.crafting;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.RecipeHolder;

import org.junit.jupiter.api.Test;

class QCCraftTimesTest {
    private final MinecraftServer server = MinecraftServer.start();

    // The test data pack (data/qctest/queued_craft_times/times.json) sets each level of the order once.
    @Test
    void dataPackTimesFollowRecipeItemLongestTagIngredientSumThenDefault() {
        assertEquals(20, QCCraftTimes.defaultTicks());
        // The data pack holds one recipe entry, one item entry and two tag entries; having two
        // tags lets the longest-tag rule be checked.
        assertEquals(List.of(1, 1, 2), List.of(QCCraftTimes.recipeCount(), QCCraftTimes.itemCount(), QCCraftTimes.tagCount()));

        assertEquals(80, time("chest", new ItemStack(Items.OAK_PLANKS, 8)));
        assertEquals(40, time("stick", new ItemStack(Items.OAK_PLANKS, 2)));
        assertEquals(15, time("oak_planks", new ItemStack(Items.OAK_LOG)));
        assertEquals(10, time("birch_planks", new ItemStack(Items.BIRCH_LOG)));
        assertEquals(55, time("torch", new ItemStack(Items.COAL), new ItemStack(Items.STICK), new ItemStack(Items.OAK_PLANKS)));
        // Cake made with an egg gets 20 ticks, the same as the default.
        assertEquals(20, time("cake", new ItemStack(Items.EGG)));
    }

    /**
     * The cast is unchecked because the manager returns holders of every recipe type, and the id
     * found is taken to be a crafting recipe.
     */
    @SuppressWarnings("unchecked")
    private int time(String recipe, ItemStack... consumed) {
        RecipeHolder<CraftingRecipe> holder = (RecipeHolder<CraftingRecipe>) server.overworld().getRecipeManager().getRecipes().stream()
                .filter(candidate -> candidate.id().equals(ResourceLocation.withDefaultNamespace(recipe))).findFirst().orElseThrow();
        return QCCraftTimes.timeForCraft(holder, holder.value().getResultItem(server.overworld().registryAccess()), List.of(consumed));
    }
}
