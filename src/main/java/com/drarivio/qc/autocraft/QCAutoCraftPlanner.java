/*
 * Plans how to craft a target item as a depth-first search over the recipe graph, and every step
 * of that search reads and replaces the shared mutable state field. planTarget calls
 * craftIntoVirtual, which tries each recipe through tryRecipe. tryRecipe requests every ingredient
 * through ensureIngredient, which tries each choice through ensure, and ensure recurses into
 * craftIntoVirtual for any shortfall. Each branch starts from a copy of the state, the
 * lowest-scoring successful copy is kept, and a failure restores the snapshot. The stack set holds
 * the items being crafted on the current path, and lastError carries the latest failure message
 * back to the caller.
 */
package com.drarivio.qc.autocraft;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * Builds a concrete sequential craft plan for one final item.
 *
 * The planner may mix player inventory materials and virtual intermediate items, and sorts ingredient
 * choices by how many of each item are already available. Raw materials are never crafted; in preview mode
 * missing raw materials are counted instead of failing the plan.
 */
public class QCAutoCraftPlanner {
    private final QCAutoCraftGraph graph;
    private PlanState state;
    /**
     * Returned only when a search fails before any branch has recorded a more specific message.
     */
    private String lastError = "No plan found.";
    private final boolean allowMissingRaw;

    /**
     * The search starts from the player's counted inventory, with no crafted items, nothing
     * consumed, no operations and zero time.
     */
    private QCAutoCraftPlanner(QCAutoCraftGraph graph, QCItemCounter inventory, boolean allowMissingRaw) {
        this.graph = graph;
        this.allowMissingRaw = allowMissingRaw;
        this.state = new PlanState(inventory, new QCItemCounter(), new QCItemCounter(), new ArrayList<>(), 0, 0);
    }

    /**
     * Strict mode builds a fresh graph from the player's level, so any missing raw material fails
     * the plan.
     */
    public static QCPlanResult plan(ServerPlayer player, Item target, int count, double timeScale) {
        QCAutoCraftGraph graph = QCAutoCraftGraph.build(player.serverLevel());
        return planWithGraph(player, graph, target, count, timeScale, false);
    }

    /**
     * Same as plan, but missing raw materials are recorded as consumed and counted instead of
     * failing.
     */
    public static QCPlanResult preview(ServerPlayer player, Item target, int count, double timeScale) {
        QCAutoCraftGraph graph = QCAutoCraftGraph.build(player.serverLevel());
        return planWithGraph(player, graph, target, count, timeScale, true);
    }

    /**
     * Lets a caller reuse a prebuilt graph. The inventory snapshot is taken at call time, and each
     * call uses a new planner because the search mutates its state.
     */
    public static QCPlanResult planWithGraph(
            ServerPlayer player,
            QCAutoCraftGraph graph,
            Item target,
            int count,
            double timeScale,
            boolean allowMissingRaw) {
        QCAutoCraftPlanner planner = new QCAutoCraftPlanner(
                graph,
                QCItemCounter.fromPlayerInventory(player),
                allowMissingRaw);
        return planner.planTarget(target, count, timeScale);
    }

    private QCPlanResult planTarget(Item target, int count, double timeScale) {
        if (count <= 0) {
            return QCPlanResult.failure("Count must be positive.");
        }

        // A raw target is rejected even when the player holds enough of it, because raw items are
        // never crafted.
        if (graph.isRaw(target)) {
            return QCPlanResult.failure(name(target) + " is treated as a raw material and will not be auto-crafted.");
        }

        // A fresh path set is used, so loop detection only sees items on the current recursion
        // chain.
        if (!craftIntoVirtual(target, count, new HashSet<>())) {
            return QCPlanResult.failure(lastError);
        }

        // The final requested items should belong to the craft output, not remain in virtual storage.
        if (!state.virtual.removeExact(target, count)) {
            return QCPlanResult.failure("Planner bug: final output was not present in virtual inventory.");
        }

        // For example, 250 ticks at scale 0.5 gives ceil(125.0) = 125, and 250 ticks at scale
        // 0.001 gives ceil(0.25) = 1. The max keeps at least one tick even for a zero total.
        int scaledTime = Math.max(1, (int) Math.ceil(state.totalTimeTicks * timeScale));
        // After the target is removed, what remains in virtual storage becomes the leftovers
        // handed back on completion.
        QCCraftPlan plan = new QCCraftPlan(
                new ItemStack(target, count),
                state.consumedFromPlayer.toStacks(),
                state.virtual.toStacks(),
                List.copyOf(state.operations),
                scaledTime);
        return QCPlanResult.success(plan);
    }

    /**
     * Makes count of item available and consumes it, first from crafted stock, then from
     * inventory, then by crafting the shortfall. For example, needing 4 planks with 1 crafted and
     * 2 in inventory leaves 1 missing, which is crafted and then consumed. On false the state is
     * rolled back to the snapshot.
     */
    private boolean ensure(Item item, int count, Set<Item> stack) {
        if (count <= 0) {
            return true;
        }

        PlanState original = state.copy();
        int consumedNow = state.consumeAvailable(item, count);
        int missing = count - consumedNow;
        if (missing <= 0) {
            return true;
        }

        if (graph.isRaw(item)) {
            if (allowMissingRaw) {
                // In preview the absent raw items are still listed as taken from the player, and
                // missingRawCount makes this branch score far worse than any branch without
                // missing raws.
                state.consumedFromPlayer.add(item, missing);
                state.missingRawCount += missing;
                return true;
            }

            // Rolling back undoes the partial consumption above, so sibling branches start from
            // untouched counts.
            state = original;
            lastError = "Missing " + missing + "x " + name(item) + ".";
            return false;
        }

        if (!craftIntoVirtual(item, missing, stack)) {
            state = original;
            return false;
        }

        // Crafting placed the output in virtual storage, so this call takes the missing amount
        // back out of it.
        int consumedAfterCrafting = state.consumeAvailable(item, missing);
        if (consumedAfterCrafting != missing) {
            state = original;
            lastError = "Planner bug: crafted " + name(item) + " but could not consume it.";
            return false;
        }
        return true;
    }

    /**
     * Every recipe for target is tried from a copy of the same starting state, and the one with
     * the lowest score wins. On failure, the error kept is the one from the last recipe that
     * failed.
     */
    private boolean craftIntoVirtual(Item target, int count, Set<Item> stack) {
        if (stack.contains(target)) {
            lastError = "Recipe loop detected while trying to craft " + name(target) + ".";
            return false;
        }

        List<QCGraphRecipe> recipes = graph.recipesFor(target);
        if (recipes.isEmpty()) {
            lastError = "No crafting recipe found for " + name(target) + ".";
            return false;
        }

        // The target is added for the duration of this search only and removed before either
        // return. Siblings elsewhere in the tree may use the same item, and only an ancestor
        // triggers the loop error.
        stack.add(target);
        PlanState original = state.copy();
        PlanState bestState = null;
        long bestScore = Long.MAX_VALUE;
        String bestError = lastError;

        for (QCGraphRecipe recipe : recipes) {
            state = original.copy();
            if (tryRecipe(recipe, count, stack)) {
                long score = state.score();
                // The strict comparison keeps the earlier recipe in graph order when scores tie.
                if (score < bestScore) {
                    bestScore = score;
                    bestState = state.copy();
                }
            } else {
                bestError = lastError;
            }
        }

        stack.remove(target);
        if (bestState != null) {
            state = bestState;
            return true;
        }

        state = original;
        lastError = bestError;
        return false;
    }

    /**
     * Crafts whole batches. Needing 5 with 4 per batch gives 2 batches and 8 produced, and the
     * extra 3 stay in virtual storage for later steps. The max guards against a zero output count
     * in the division. On failure the partial state is left for craftIntoVirtual to discard.
     */
    private boolean tryRecipe(QCGraphRecipe recipe, int neededCount, Set<Item> stack) {
        int outputCount = Math.max(1, recipe.output().getCount());
        int batches = divideRoundUp(neededCount, outputCount);

        for (QCGraphIngredient ingredient : recipe.ingredients()) {
            // Ingredient counts are per batch, so 2 batches of a recipe needing 3 of an item
            // require 6.
            int neededIngredientCount = ingredient.count() * batches;
            if (!ensureIngredient(ingredient, neededIngredientCount, stack)) {
                return false;
            }
        }

        // The output is added only after every ingredient is secured, so a recipe cannot feed
        // itself. Because of this, ingredient operations are appended before the operation that
        // uses them.
        ItemStack produced = recipe.output().copyWithCount(outputCount * batches);
        state.virtual.add(produced);
        state.operations.add(new QCPlannedOperation(
                recipe.id(),
                produced.copy(),
                batches,
                recipe.craftTimeTicks() * batches));
        state.totalTimeTicks += recipe.craftTimeTicks() * batches;
        return true;
    }

    /**
     * Tries every usable choice for one ingredient and keeps the lowest score. Sorting puts the
     * choices with the most available first and then orders by registry name, so ties between
     * equal scores go to the better-stocked, alphabetically earlier item.
     */
    private boolean ensureIngredient(QCGraphIngredient ingredient, int count, Set<Item> stack) {
        PlanState original = state.copy();

        List<ItemStack> choices = new ArrayList<>(ingredient.choices());
        choices.sort(Comparator
                .comparingInt((ItemStack option) -> original.availableCount(option.getItem()))
                .reversed()
                .thenComparing(option -> name(option.getItem())));

        PlanState bestState = null;
        long bestScore = Long.MAX_VALUE;
        String bestError = lastError;

        for (ItemStack choice : choices) {
            // If every choice is empty, no branch succeeds, and the error is whatever lastError
            // held on entry.
            if (choice.isEmpty()) {
                continue;
            }

            state = original.copy();
            if (ensure(choice.getItem(), count, stack)) {
                long score = state.score();
                if (score < bestScore) {
                    bestScore = score;
                    bestState = state.copy();
                }
            } else {
                bestError = lastError;
            }
        }

        if (bestState != null) {
            state = bestState;
            return true;
        }

        state = original;
        lastError = bestError;
        return false;
    }

    /**
     * Ceiling division for a positive divisor, for example 5 and 4 give 2.
     */
    private static int divideRoundUp(int value, int divisor) {
        return (value + divisor - 1) / divisor;
    }

    /**
     * String.valueOf turns the registry key into text for messages.
     */
    private static String name(Item item) {
        return String.valueOf(BuiltInRegistries.ITEM.getKey(item));
    }

    /**
     * Records one branch of the search: inventory holds player items not yet claimed, virtual
     * holds crafted items not yet used, and consumedFromPlayer lists the player items the plan
     * takes.
     */
    private static class PlanState {
        private final QCItemCounter inventory;
        private final QCItemCounter virtual;
        private final QCItemCounter consumedFromPlayer;
        private final List<QCPlannedOperation> operations;
        private int totalTimeTicks;
        private int missingRawCount;

        private PlanState(
                QCItemCounter inventory,
                QCItemCounter virtual,
                QCItemCounter consumedFromPlayer,
                List<QCPlannedOperation> operations,
                int totalTimeTicks,
                int missingRawCount) {
            this.inventory = inventory;
            this.virtual = virtual;
            this.consumedFromPlayer = consumedFromPlayer;
            this.operations = operations;
            this.totalTimeTicks = totalTimeTicks;
            this.missingRawCount = missingRawCount;
        }

        /**
         * Each counter is copied through its own copy method, and the operation list is rebuilt as
         * a new list holding the same operation objects.
         */
        private PlanState copy() {
            return new PlanState(
                    inventory.copy(),
                    virtual.copy(),
                    consumedFromPlayer.copy(),
                    new ArrayList<>(operations),
                    totalTimeTicks,
                    missingRawCount);
        }

        private int availableCount(Item item) {
            return inventory.get(item) + virtual.get(item);
        }

        /**
         * Takes from crafted stock first and then from inventory, recording only the inventory
         * part as consumed from the player. The result can be less than count when both run short.
         */
        private int consumeAvailable(Item item, int count) {
            int fromVirtual = virtual.removeUpTo(item, count);
            int remaining = count - fromVirtual;
            if (remaining <= 0) {
                return fromVirtual;
            }

            int fromInventory = inventory.removeUpTo(item, remaining);
            if (fromInventory > 0) {
                consumedFromPlayer.add(item, fromInventory);
            }
            return fromVirtual + fromInventory;
        }

        // Lower is better: missing raw materials weigh most, then player materials used, then time and steps.
        private long score() {
            // For example, 1 missing raw, 3 player items, 200 ticks and 2 operations give
            // 10,000,000 + 300,000 + 200 + 200 = 10,300,400. The long literals keep the products
            // out of int range.
            return missingRawCount * 10_000_000L
                    + consumedFromPlayer.totalCount() * 100_000L
                    + totalTimeTicks
                    + operations.size() * 100L;
        }
    }
}
