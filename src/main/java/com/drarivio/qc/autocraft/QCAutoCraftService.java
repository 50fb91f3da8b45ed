/*
 * Turns a player request into queued crafting work. A command request uses a time scale of 1.0 and
 * needs no open menu. A crafting-table request must have a table open and takes its scale from
 * that menu. queue builds the graph and picks the graph planner or the direct recipe fallback,
 * then removes the plan's cost from the player. It then splits the plan into equal per-operation
 * parts and adds them to the player's queue. Result carries the outcome and renders it as a chat
 * message.
 */
package com.drarivio.qc.autocraft;

import com.drarivio.qc.access.QCCraftTimeScaleAccess;
import com.drarivio.qc.queue.QCQueueManager;
import com.drarivio.qc.queue.QueuedCraftEntry;
import com.drarivio.qc.queue.QueuedCraftOperation;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.inventory.CraftingMenu;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public final class QCAutoCraftService {
    private QCAutoCraftService() {
    }

    public static Result queueFromCommand(ServerPlayer player, ResourceLocation itemId, int count) {
        Item item = findItem(itemId);
        if (item == null) {
            return Result.fail("Unknown item: " + itemId);
        }
        // Commands use a fixed scale of 1.0 and skip the table check.
        return queue(player, item, count, 1.0D, false);
    }

    public static Result queueFromOpenCraftingTable(ServerPlayer player, ResourceLocation itemId, int count) {
        Item item = findItem(itemId);
        if (item == null) {
            return Result.fail("Unknown item: " + itemId);
        }

        if (!isCraftingTableMenu(player)) {
            return Result.fail("Open a crafting table to use queued auto-crafting.");
        }

        double scale = getCurrentCraftingScale(player);
        return queue(player, item, count, scale, true);
    }

    private static Result queue(ServerPlayer player, Item item, int count, double timeScale, boolean requireTable) {
        if (count <= 0) {
            return Result.fail("Count must be positive.");
        }
        // The table is checked again here for callers that require it.
        if (requireTable && !isCraftingTableMenu(player)) {
            return Result.fail("Open a crafting table to use queued auto-crafting.");
        }

        QCPlanResult result;
        try {
            QCAutoCraftGraph graph = QCAutoCraftGraph.build(player.serverLevel());
            // Raw items and items whose path ends in "_bed" go straight to the direct fallback
            // instead of being rejected as they would be by the graph planner.
            if (graph.isRaw(item) || QCDirectRecipeFallback.shouldUseDirectFallback(item)) {
                result = QCDirectRecipeFallback.plan(player, item, count, timeScale, false);
            } else {
                result = QCAutoCraftPlanner.planWithGraph(player, graph, item, count, timeScale, false);
            }
        } catch (Throwable throwable) {
            result = QCDirectRecipeFallback.plan(player, item, count, timeScale, false);
        }

        if (!result.success()) {
            return Result.fail(result.error());
        }

        QCCraftPlan plan = result.plan();
        // Items are removed only after a plan exists. When removal reports false, nothing is
        // queued and the request fails.
        if (!QCAutoCraftInventory.removeCost(player, plan.consumedFromPlayer())) {
            return Result.fail("Inventory changed before materials could be consumed.");
        }

        QueuedCraftEntry entry = buildSafeQueueEntry(plan);
        QCQueueManager.get(player).add(player, entry);
        return Result.ok(plan);
    }

    /**
     * Splits the plan's output into equal operations. For example, 100 items with a max stack of
     * 64 give 50 per operation and 2 operations, and a 300-tick plan gives 150 ticks each. The
     * refunds and byproducts are spread across the same operations.
     */
    private static QueuedCraftEntry buildSafeQueueEntry(QCCraftPlan plan) {
        ItemStack finalOutput = plan.finalOutput().copy();
        if (finalOutput.isEmpty()) {
            finalOutput = ItemStack.EMPTY;
        }

        // An empty output counts as 0, so the max turns it into a total of 1.
        int totalOutputCount = Math.max(1, finalOutput.getCount());
        int resultCountPerOperation = chooseResultCountPerOperation(finalOutput);
        int operationCount = Math.max(1, divideRoundUp(totalOutputCount, resultCountPerOperation));
        ItemStack resultPerOperation = finalOutput.copyWithCount(resultCountPerOperation);

        // The timer per operation rounds up, so 301 ticks over 2 operations gives 151 each and 302
        // in total.
        int timerPerOperation = Math.max(1, divideRoundUp(Math.max(1, plan.totalTimeTicks()), operationCount));
        List<List<ItemStack>> refundByOperation = distributeStacksAcrossOperations(plan.consumedFromPlayer(), operationCount);
        List<List<ItemStack>> byproductsByOperation = distributeStacksAcrossOperations(plan.leftoversOnCompletion(), operationCount);

        List<QueuedCraftOperation> operations = new ArrayList<>();
        for (int i = 0; i < operationCount; i++) {
            operations.add(new QueuedCraftOperation(refundByOperation.get(i), byproductsByOperation.get(i)));
        }

        return new QueuedCraftEntry(resultPerOperation, timerPerOperation, timerPerOperation, operations);
    }

    /**
     * Returns the largest divisor of the total that fits in one stack. A prime total such as 97
     * with a max of 64 yields 1, which makes 97 operations.
     */
    private static int chooseResultCountPerOperation(ItemStack output) {
        int total = Math.max(1, output.getCount());
        int maxStack = legalMaxStackSize(output);
        int limit = Math.min(total, maxStack);
        for (int count = limit; count >= 1; count--) {
            if (total % count == 0) {
                return count;
            }
        }
        return 1;
    }

    /**
     * Each stack is split evenly, and the remainder goes to the first operations. For example, 7
     * items over 3 operations give 3, 2 and 2, and each share is then cut into legal stack sizes.
     */
    private static List<List<ItemStack>> distributeStacksAcrossOperations(List<ItemStack> stacks, int operationCount) {
        List<List<ItemStack>> result = new ArrayList<>();
        for (int i = 0; i < operationCount; i++) {
            result.add(new ArrayList<>());
        }

        for (ItemStack stack : stacks) {
            if (stack.isEmpty()) {
                continue;
            }

            int total = stack.getCount();
            int base = total / operationCount;
            int remainder = total % operationCount;

            for (int i = 0; i < operationCount; i++) {
                int amount = base + (i < remainder ? 1 : 0);
                if (amount > 0) {
                    addSplitStacks(result.get(i), stack, amount);
                }
            }
        }

        return result;
    }

    private static void addSplitStacks(List<ItemStack> target, ItemStack template, int amount) {
        int maxStack = legalMaxStackSize(template);
        int remaining = amount;
        while (remaining > 0) {
            int moved = Math.min(maxStack, remaining);
            target.add(template.copyWithCount(moved));
            remaining -= moved;
        }
    }

    /**
     * Clamps the stack size to between 1 and 99, and an empty stack counts as 1.
     */
    private static int legalMaxStackSize(ItemStack stack) {
        if (stack.isEmpty()) {
            return 1;
        }
        return Math.max(1, Math.min(99, stack.getMaxStackSize()));
    }

    private static int divideRoundUp(int value, int divisor) {
        return (value + divisor - 1) / divisor;
    }

    /**
     * A menu implementing QCCraftTimeScaleAccess counts as a table even if it is not a
     * CraftingMenu.
     */
    public static boolean isCraftingTableMenu(ServerPlayer player) {
        if (player.containerMenu instanceof QCCraftTimeScaleAccess) {
            return true;
        }
        return player.containerMenu instanceof CraftingMenu;
    }

    public static double getCurrentCraftingScale(ServerPlayer player) {
        if (player.containerMenu instanceof QCCraftTimeScaleAccess access) {
            // The scale is floored at 0.01, and menus without the access type use 1.0.
            return Math.max(0.01D, access.qc$getCraftTimeScale());
        }
        return 1.0D;
    }

    /**
     * Unknown ids give null, which the callers report as an unknown item.
     */
    private static Item findItem(ResourceLocation id) {
        return BuiltInRegistries.ITEM.getOptional(id).orElse(null);
    }

    public record Result(boolean success, QCCraftPlan plan, String error) {
        public static Result ok(QCCraftPlan plan) {
            return new Result(true, plan, "");
        }

        public static Result fail(String error) {
            return new Result(false, null, error);
        }

        /**
         * The time is shown in seconds at 20 ticks per second, so 250 ticks prints "12.50s". The
         * plan's ticks already include the time scale.
         */
        public Component asComponent(boolean queued) {
            if (!success) {
                return Component.literal("[QC] No plan: " + error);
            }

            ItemStack output = plan.finalOutput();
            ResourceLocation outputId = BuiltInRegistries.ITEM.getKey(output.getItem());
            return Component.literal("[QC] "
                    + (queued ? "Queued " : "Plan for ")
                    + outputId + " x" + output.getCount()
                    + " | time: " + String.format("%.2f", plan.totalTimeTicks() / 20.0D) + "s");
        }
    }
}
