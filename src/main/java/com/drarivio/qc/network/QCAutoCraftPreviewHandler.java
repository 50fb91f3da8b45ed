/*
 * Answers preview requests on the server: it resolves the item, builds a plan for one craft with
 * either the recipe graph planner or the direct-recipe fallback, and sends back the time, raw cost
 * and how many crafts the player could afford. The afford count is found by running the same
 * planner again for growing and then bisected batch counts. Any failure becomes a preview payload
 * with success false and an error text, except when the player is not in a crafting table menu,
 * where nothing is sent.
 */
package com.drarivio.qc.network;

import com.drarivio.qc.autocraft.QCAutoCraftGraph;
import com.drarivio.qc.autocraft.QCAutoCraftPlanner;
import com.drarivio.qc.autocraft.QCAutoCraftService;
import com.drarivio.qc.autocraft.QCCraftPlan;
import com.drarivio.qc.autocraft.QCDirectRecipeFallback;
import com.drarivio.qc.autocraft.QCPlanResult;

import java.util.List;
import java.util.Optional;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public final class QCAutoCraftPreviewHandler {
    /**
     * Final clamp on the batch count sent to the client.
     */
    private static final int MAX_DISPLAY_BATCHES = 999;
    /**
     * Bound for the doubling and binary search, which caps the batch count it can return at this
     * value.
     */
    private static final int MAX_EXACT_BATCH_SEARCH = 128;

    private QCAutoCraftPreviewHandler() {
    }

    public static void handlePreviewRequest(AutoCraftPreviewRequestPayload payload, IPayloadContext context) {
        context.enqueueWork(() -> {
            if (!(context.player() instanceof ServerPlayer player)) return;
            // Requests outside a crafting table menu get no reply at all, not even a failure
            // payload.
            if (!QCAutoCraftService.isCraftingTableMenu(player)) return;

            Optional<Item> itemOptional = BuiltInRegistries.ITEM.getOptional(payload.itemId());
            if (itemOptional.isEmpty()) {
                sendFailure(player, payload.itemId(), payload.outputPerCraft(), "Unknown item.");
                return;
            }

            Item item = itemOptional.get();
            // Outputs of zero or below are treated as 1, and the clamped value is what the reply
            // carries.
            int outputPerCraft = Math.max(1, payload.outputPerCraft());
            double craftingScale = QCAutoCraftService.getCurrentCraftingScale(player);

            // Stays null if graph building throws, which later makes every batch check use the
            // direct fallback.
            QCAutoCraftGraph graph = null;
            boolean raw = false;
            QCPlanResult planResult;
            boolean fallback = false;

            try {
                graph = QCAutoCraftGraph.build(player.serverLevel());
                raw = graph.isRaw(item);
                // Raw items and items flagged for direct fallback skip the graph planner.
                fallback = raw || QCDirectRecipeFallback.shouldUseDirectFallback(item);
                if (fallback) {
                    planResult = QCDirectRecipeFallback.plan(player, item, outputPerCraft, craftingScale, true);
                } else {
                    planResult = QCAutoCraftPlanner.planWithGraph(player, graph, item, outputPerCraft, craftingScale, true);
                }
            } catch (Throwable t) {
                fallback = true;
                planResult = QCDirectRecipeFallback.plan(player, item, outputPerCraft, craftingScale, true);
            }

            // On failure the clamped output per craft is echoed, not the value from the request.
            if (!planResult.success()) {
                sendFailure(player, payload.itemId(), outputPerCraft, planResult.error());
                return;
            }

            QCCraftPlan plan = planResult.plan();
            int craftableBatches = exactCraftableBatches(player, graph, item, outputPerCraft, craftingScale, fallback);
            // Raw items report an empty cost list rather than the plan's consumed stacks.
            List<ItemStack> rawCost = raw ? List.of() : plan.consumedFromPlayer();

            PacketDistributor.sendToPlayer(player, new AutoCraftPreviewPayload(
                    payload.itemId(),
                    true,
                    outputPerCraft,
                    plan.totalTimeTicks(),
                    craftableBatches,
                    rawCost,
                    ""
            ));
        });
    }

    /**
     * Returns the largest batch count in 0..128 for which the planner succeeds, by first doubling
     * an upper bound and then bisecting. For example, if five batches fit: 1, 2 and 4 succeed, 8
     * fails, the range becomes 1..8, then mid 5 succeeds, 7 fails (high 6), 6 fails (high 5),
     * giving 5.
     */
    private static int exactCraftableBatches(
            ServerPlayer player,
            QCAutoCraftGraph graph,
            Item item,
            int outputPerCraft,
            double craftingScale,
            boolean forceDirectFallback
    ) {
        // If even one batch cannot be planned the answer is 0, and no search is run.
        if (!canCraftBatches(player, graph, item, outputPerCraft, craftingScale, forceDirectFallback, 1)) return 0;

        // Exact display number: find an exponential upper bound, then binary-search
        // the real maximum number of crafts by running the normal planner every time.
        int low = 1;
        int high = 1;
        while (high < MAX_EXACT_BATCH_SEARCH && canCraftBatches(player, graph, item, outputPerCraft, craftingScale, forceDirectFallback, high * 2)) {
            high *= 2;
        }
        // The failed doubled value is kept as the top of the range, clamped to the search bound.
        high = Math.min(MAX_EXACT_BATCH_SEARCH, high * 2);

        while (low < high) {
            // Rounding mid up keeps `low` moving when low and high differ by one, so the loop
            // always ends.
            int mid = (low + high + 1) / 2;
            if (canCraftBatches(player, graph, item, outputPerCraft, craftingScale, forceDirectFallback, mid)) {
                low = mid;
            } else {
                high = mid - 1;
            }
        }

        return Math.max(0, Math.min(MAX_DISPLAY_BATCHES, low));
    }

    private static boolean canCraftBatches(
            ServerPlayer player,
            QCAutoCraftGraph graph,
            Item item,
            int outputPerCraft,
            double craftingScale,
            boolean forceDirectFallback,
            int batches
    ) {
        // The product is computed in long, and counts beyond int range count as not craftable
        // instead of overflowing.
        long requested = (long) Math.max(1, outputPerCraft) * Math.max(1, batches);
        if (requested > Integer.MAX_VALUE) return false;
        int count = (int) requested;
        try {
            QCPlanResult result;
            // A null graph means building it failed earlier, so only the fallback can plan.
            if (forceDirectFallback || graph == null) {
                result = QCDirectRecipeFallback.plan(player, item, count, craftingScale, false);
            } else {
                result = QCAutoCraftPlanner.planWithGraph(player, graph, item, count, craftingScale, false);
            }
            return result.success();
        } catch (Throwable t) {
            // Falls back to the direct planner if the chosen planner throws, and treats a second
            // error as not craftable.
            try {
                return QCDirectRecipeFallback.plan(player, item, count, craftingScale, false).success();
            } catch (Throwable ignored) {
                return false;
            }
        }
    }

    /**
     * Sends a failed preview with zero time, zero batches and no cost, carrying only the error
     * text.
     */
    private static void sendFailure(ServerPlayer player, ResourceLocation itemId, int outputPerCraft, String error) {
        PacketDistributor.sendToPlayer(player, new AutoCraftPreviewPayload(
                itemId,
                false,
                outputPerCraft,
                0,
                0,
                List.of(),
                error
        ));
    }
}
