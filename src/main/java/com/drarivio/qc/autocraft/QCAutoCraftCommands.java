/*
 * Two player commands resolve an item id and a count, then either plan through QCAutoCraftService
 * or plan, pay and enqueue directly. qcplan hands the whole job to
 * QCAutoCraftService.queueFromCommand. qcautocraft calls QCAutoCraftPlanner, removes the planned
 * cost from the player's inventory, then adds one queue entry holding one operation to
 * QCQueueManager. Both stop at the first failure with a message and return 0, and on success print
 * the plan through sendPlan and return 1.
 */
package com.drarivio.qc.autocraft;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.drarivio.qc.queue.QCQueueManager;
import com.drarivio.qc.queue.QueuedCraftEntry;
import com.drarivio.qc.queue.QueuedCraftOperation;

import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.ResourceLocationArgument;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public final class QCAutoCraftCommands {
    // Registers /qcplan and /qcautocraft, which bridge Brigadier arguments to
    // the auto-craft service and planner.
    private QCAutoCraftCommands() {
    }

    /**
     * Both trees share one shape: an item id with a default count of 1, or an explicit count that
     * Brigadier limits to 1..65535, so the handlers never see zero or a negative count. Permission
     * level 0 lets any source through.
     */
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.literal("qcplan")
                .requires(source -> source.hasPermission(0))
                .then(Commands.argument("item", ResourceLocationArgument.id())
                        .executes(context -> plan(context.getSource(), ResourceLocationArgument.getId(context, "item"), 1))
                        .then(Commands.argument("count", IntegerArgumentType.integer(1, 65535))
                                .executes(context -> plan(context.getSource(),
                                        ResourceLocationArgument.getId(context, "item"),
                                        IntegerArgumentType.getInteger(context, "count"))))));

        dispatcher.register(Commands.literal("qcautocraft")
                .requires(source -> source.hasPermission(0))
                .then(Commands.argument("item", ResourceLocationArgument.id())
                        .executes(context -> autocraft(context.getSource(), ResourceLocationArgument.getId(context, "item"), 1))
                        .then(Commands.argument("count", IntegerArgumentType.integer(1, 65535))
                                .executes(context -> autocraft(context.getSource(),
                                        ResourceLocationArgument.getId(context, "item"),
                                        IntegerArgumentType.getInteger(context, "count"))))));
    }

    private static int plan(CommandSourceStack source, ResourceLocation itemId, int count) {
        ServerPlayer player;
        try {
            player = source.getPlayerOrException();
        } catch (Exception exception) {
            source.sendFailure(Component.literal("[QC] This command requires a player."));
            return 0;
        }

        Item item = findItem(itemId);
        if (item == null) {
            source.sendFailure(Component.literal("[QC] Unknown item: " + itemId));
            return 0;
        }

        // On failure the service result builds its own message; on success only its plan is
        // printed.
        QCAutoCraftService.Result result = QCAutoCraftService.queueFromCommand(player, itemId, count);
        if (!result.success()) {
            source.sendFailure(result.asComponent(false));
            return 0;
        }
        sendPlan(source, result.plan(), true);
        return 1;
    }

    private static int autocraft(CommandSourceStack source, ResourceLocation itemId, int count) {
        ServerPlayer player;
        try {
            player = source.getPlayerOrException();
        } catch (Exception exception) {
            source.sendFailure(Component.literal("[QC] This command requires a player."));
            return 0;
        }

        Item item = findItem(itemId);
        if (item == null) {
            source.sendFailure(Component.literal("[QC] Unknown item: " + itemId));
            return 0;
        }

        // A failed planner result carries a text error that is shown to the sender as is.
        QCPlanResult result = QCAutoCraftPlanner.plan(player, item, count, 1.0D);
        if (!result.success()) {
            source.sendFailure(Component.literal("[QC] No plan: " + result.error()));
            return 0;
        }

        QCCraftPlan plan = result.plan();
        // Materials are taken before anything is queued, so a false result from removeCost aborts
        // with nothing enqueued.
        if (!QCAutoCraftInventory.removeCost(player, plan.consumedFromPlayer())) {
            source.sendFailure(Component.literal("[QC] Inventory changed before materials could be consumed."));
            return 0;
        }

        QueuedCraftOperation operation = new QueuedCraftOperation(plan.consumedFromPlayer(), plan.leftoversOnCompletion());
        // Both time fields start at the plan's total ticks, clamped to at least 1, so a 0-tick
        // plan is queued as 1 tick and a 45-tick plan as 45.
        QueuedCraftEntry entry = new QueuedCraftEntry(
                plan.finalOutput(),
                Math.max(1, plan.totalTimeTicks()),
                Math.max(1, plan.totalTimeTicks()),
                List.of(operation)
        );
        QCQueueManager.get(player).add(player, entry);
        sendPlan(source, plan, true);
        return 1;
    }

    /**
     * Converts ticks to seconds at 20 per second, so 45 ticks prints as 2.25s. It then sends the
     * output, consumed items, leftovers only when there are any, and the operation count.
     */
    private static void sendPlan(CommandSourceStack source, QCCraftPlan plan, boolean queued) {
        double seconds = plan.totalTimeTicks() / 20.0D;
        source.sendSuccess(() -> Component.literal("[QC] " + (queued ? "Queued " : "Plan for ")
                + stackName(plan.finalOutput()) + " x" + plan.finalOutput().getCount()
                + " | time: " + String.format("%.2f", seconds) + "s"), false);
        source.sendSuccess(() -> Component.literal("[QC] Consumes: " + formatStacks(plan.consumedFromPlayer())), false);
        if (!plan.leftoversOnCompletion().isEmpty()) {
            source.sendSuccess(() -> Component.literal("[QC] Leftovers on completion: " + formatStacks(plan.leftoversOnCompletion())), false);
        }
        source.sendSuccess(() -> Component.literal("[QC] Operations: " + plan.operations().size()), false);

        // At most eight operations are listed. On a ninth the notice is sent and the loop stops,
        // so a plan with exactly eight prints no notice.
        int shown = 0;
        for (QCPlannedOperation operation : plan.operations()) {
            if (shown >= 8) {
                source.sendSuccess(() -> Component.literal("[QC] ...more operations omitted"), false);
                break;
            }
            source.sendSuccess(() -> Component.literal("[QC] - " + operation.recipeId()
                    + " -> " + stackName(operation.output()) + " x" + operation.output().getCount()
                    + " (" + operation.batches() + " batches)"), false);
            shown++;
        }
    }

    /**
     * Returns "nothing" for an empty list. Otherwise it joins entries as "id xN" with commas, so
     * two sticks and three planks give "minecraft:stick x2, minecraft:oak_planks x3".
     */
    private static String formatStacks(List<ItemStack> stacks) {
        if (stacks.isEmpty()) {
            return "nothing";
        }

        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < stacks.size(); i++) {
            ItemStack stack = stacks.get(i);
            if (i > 0) {
                builder.append(", ");
            }
            builder.append(stackName(stack)).append(" x").append(stack.getCount());
        }
        return builder.toString();
    }

    private static String stackName(ItemStack stack) {
        return String.valueOf(BuiltInRegistries.ITEM.getKey(stack.getItem()));
    }

    /**
     * Returns null for an unregistered id, which both handlers report as an unknown item.
     */
    private static Item findItem(ResourceLocation id) {
        return BuiltInRegistries.ITEM.getOptional(id).orElse(null);
    }
}
