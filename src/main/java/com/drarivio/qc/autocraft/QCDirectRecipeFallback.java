/*
 * Builds a single-operation plan from the first crafting recipe whose result is the target, in the
 * recipe manager's iteration order. For each batch and each ingredient slot it picks one item,
 * preferring the choice the player holds most of, and reserves it in a counter snapshot. The
 * reserved items are merged into the cost. Surplus output becomes leftovers, and the time comes
 * from QCCraftTimes scaled by batches and the time scale.
 */
package com.drarivio.qc.autocraft;

import com.drarivio.qc.crafting.QCCraftTimes;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.RecipeHolder;

/**
 * Last-resort crafting planner that uses the first matching crafting recipe directly.
 *
 * This is deliberately narrow: it is used for bed items and whenever graph planning fails.
 * It returns a normal QCCraftPlan, so the regular queue path handles the item transaction.
 */
public final class QCDirectRecipeFallback {
    private QCDirectRecipeFallback() {
    }

    /**
     * Matches any namespace, and a null key gives false.
     */
    public static boolean shouldUseDirectFallback(Item item) {
        ResourceLocation id = BuiltInRegistries.ITEM.getKey(item);
        if (id == null) {
            return false;
        }
        String path = id.getPath();
        return path.endsWith("_bed");
    }

    public static QCPlanResult plan(ServerPlayer player, Item target, int requestedCount, double timeScale, boolean allowMissing) {
        if (requestedCount <= 0) {
            return QCPlanResult.failure("Count must be positive.");
        }

        HolderLookup.Provider registries = player.serverLevel().registryAccess();
        for (RecipeHolder<?> holder : player.serverLevel().getRecipeManager().getRecipes()) {
            // Special and incomplete recipes are skipped, so only ordinary crafting recipes with
            // items can match.
            if (!(holder.value() instanceof CraftingRecipe recipe) || recipe.isSpecial() || recipe.isIncomplete()) {
                continue;
            }

            ItemStack output = recipe.getResultItem(registries);
            if (output.isEmpty() || !output.is(target)) {
                continue;
            }

            // The instanceof check above guarantees the value is a CraftingRecipe, which this cast
            // relies on.
            @SuppressWarnings("unchecked")
            RecipeHolder<CraftingRecipe> typedHolder = (RecipeHolder<CraftingRecipe>) holder;
            return planRecipe(player, typedHolder, recipe, output, requestedCount, timeScale, allowMissing);
        }

        return QCPlanResult.failure("No direct crafting recipe found for " + BuiltInRegistries.ITEM.getKey(target) + ".");
    }

    private static QCPlanResult planRecipe(
            ServerPlayer player,
            RecipeHolder<CraftingRecipe> holder,
            CraftingRecipe recipe,
            ItemStack recipeOutput,
            int requestedCount,
            double timeScale,
            boolean allowMissing) {
        int outputPerBatch = Math.max(1, recipeOutput.getCount());
        // For example, a request of 5 with 4 per batch gives 2 batches.
        int batches = divideRoundUp(requestedCount, outputPerBatch);
        QCItemCounter available = QCItemCounter.fromPlayerInventory(player);
        List<ItemStack> directCost = new ArrayList<>();

        // Each ingredient slot costs one item per batch, and slots without items are skipped.
        // Three wool and three plank slots over 2 batches make 12 reservations.
        for (int batch = 0; batch < batches; batch++) {
            for (Ingredient ingredient : recipe.getIngredients()) {
                if (ingredient.hasNoItems()) {
                    continue;
                }

                ItemStack[] choices = ingredient.getItems();
                if (choices.length == 0) {
                    continue;
                }

                // One slot with nothing owned, and missing items not allowed, fails the whole
                // plan.
                ItemStack chosen = chooseAndReserve(available, choices, allowMissing);
                if (chosen.isEmpty()) {
                    return QCPlanResult.failure("Missing materials for direct recipe fallback.");
                }

                directCost.add(new ItemStack(chosen.getItem(), 1));
            }
        }

        List<ItemStack> compactCost = compact(directCost);
        ItemStack finalOutput = recipeOutput.copyWithCount(requestedCount);
        int producedCount = outputPerBatch * batches;
        List<ItemStack> leftovers = new ArrayList<>();
        // Here the extra 8 − 5 = 3 become leftovers.
        if (producedCount > requestedCount) {
            leftovers.add(recipeOutput.copyWithCount(producedCount - requestedCount));
        }

        // The base time is computed from one batch's output and the full merged cost, then
        // multiplied by batches and scale. For example, 40 ticks, 2 batches and scale 0.5 give 40.
        int baseTime = QCCraftTimes.timeForCraft(holder, recipeOutput.copy(), compactCost);
        int totalTime = Math.max(1, (int) Math.ceil(baseTime * batches * timeScale));
        List<QCPlannedOperation> operations = List.of(new QCPlannedOperation(
                holder.id(),
                recipeOutput.copyWithCount(producedCount),
                batches,
                totalTime));

        return QCPlanResult.success(new QCCraftPlan(finalOutput, compactCost, leftovers, operations, totalTime));
    }

    /**
     * Picks the choice with the highest owned count, keeping the earlier one on ties, and reserves
     * one unit of it. When none are owned and missing items are allowed, the first non-empty
     * choice is returned without any reservation.
     */
    private static ItemStack chooseAndReserve(QCItemCounter available, ItemStack[] choices, boolean allowMissing) {
        ItemStack firstValid = ItemStack.EMPTY;
        ItemStack bestOwned = ItemStack.EMPTY;
        int bestOwnedCount = 0;
        for (ItemStack choice : choices) {
            if (choice.isEmpty()) {
                continue;
            }
            if (firstValid.isEmpty()) {
                firstValid = choice;
            }
            int owned = available.get(choice.getItem());
            if (owned > bestOwnedCount) {
                bestOwnedCount = owned;
                bestOwned = choice;
            }
        }

        if (!bestOwned.isEmpty() && bestOwnedCount > 0) {
            available.removeUpTo(bestOwned.getItem(), 1);
            return bestOwned;
        }

        return allowMissing ? firstValid : ItemStack.EMPTY;
    }

    /**
     * Merges counts per item in first-seen order and builds plain stacks from each item and its
     * total.
     */
    private static List<ItemStack> compact(List<ItemStack> stacks) {
        LinkedHashMap<Item, Integer> counts = new LinkedHashMap<>();
        for (ItemStack stack : stacks) {
            if (!stack.isEmpty()) {
                counts.put(stack.getItem(), counts.getOrDefault(stack.getItem(), 0) + stack.getCount());
            }
        }

        List<ItemStack> result = new ArrayList<>();
        for (Map.Entry<Item, Integer> entry : counts.entrySet()) {
            result.add(new ItemStack(entry.getKey(), entry.getValue()));
        }
        return result;
    }

    private static int divideRoundUp(int value, int divisor) {
        return (value + divisor - 1) / divisor;
    }
}
