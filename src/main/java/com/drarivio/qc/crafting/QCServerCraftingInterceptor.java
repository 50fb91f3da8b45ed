/*
 * Turns a click on a crafting result slot into a queued craft on the server: instead of handing
 * the result over at once, it consumes the grid ingredients now and gives a QueuedCraftEntry to
 * the player's QCQueueManager. tryHandle checks the click, then repeatedly matches the recipe
 * against the current grid, records what each craft consumes and leaves behind, and shrinks the
 * grid by one of each stack. The craft time comes from QCCraftTimes, scaled by the menu when it
 * exposes a scale. A false return means the grid was left untouched.
 */
package com.drarivio.qc.crafting;

import com.drarivio.qc.access.QCCraftTimeScaleAccess;
import com.drarivio.qc.access.QCResultSlotAccess;
import com.drarivio.qc.queue.QCQueueManager;
import com.drarivio.qc.queue.QueuedCraftEntry;
import com.drarivio.qc.queue.QueuedCraftOperation;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.core.NonNullList;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.CraftingContainer;
import net.minecraft.world.inventory.ResultSlot;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeType;

public final class QCServerCraftingInterceptor {
    private static final int MAX_QUICK_CRAFT_OPERATIONS = 4096;

    private QCServerCraftingInterceptor() {
    }

    /**
     * A plain click queues one craft, and a shift-click queues as many as the grid allows, up to
     * the cap. Each guard returns false before touching the grid: client-side calls, out-of-range
     * slot ids, non-result slots, result slots lacking QCResultSlotAccess, other click types, and
     * an empty grid.
     */
    public static boolean tryHandle(
            AbstractContainerMenu menu,
            int slotId,
            int button,
            ClickType clickType,
            Player player,
            ItemStack carriedStack
    ) {
        if (!(player instanceof ServerPlayer serverPlayer)) {
            return false;
        }

        if (slotId < 0 || slotId >= menu.slots.size()) {
            return false;
        }

        Slot slot = menu.slots.get(slotId);
        if (!(slot instanceof ResultSlot resultSlot)) {
            return false;
        }

        if (!(resultSlot instanceof QCResultSlotAccess resultAccess)) {
            return false;
        }

        if (clickType != ClickType.PICKUP && clickType != ClickType.QUICK_MOVE) {
            return false;
        }

        // A plain pickup is only queued when nothing is carried.
        if (clickType == ClickType.PICKUP && !carriedStack.isEmpty()) {
            return false;
        }

        CraftingContainer craftSlots = resultAccess.qc$getCraftSlots();
        if (craftSlots == null || craftSlots.isEmpty()) {
            return false;
        }

        // A shift-click has no fixed count. The loop below stops on its own once the grid can no
        // longer make the same result, and the cap only bounds it.
        int operationsWanted = clickType == ClickType.QUICK_MOVE ? MAX_QUICK_CRAFT_OPERATIONS : 1;

        ItemStack resultPerOperation = ItemStack.EMPTY;
        int timerTicks = 10;

        List<QueuedCraftOperation> operations = new ArrayList<>();

        for (int opIndex = 0; opIndex < operationsWanted; opIndex++) {
            // The recipe is looked up again on every pass because consumeOneCraft has changed the
            // grid since the last one.
            CraftingInput input = craftSlots.asCraftInput();

            Optional<RecipeHolder<CraftingRecipe>> recipeOpt = serverPlayer.level().getRecipeManager().getRecipeFor(
                    RecipeType.CRAFTING,
                    input,
                    serverPlayer.level()
            );

            if (recipeOpt.isEmpty()) {
                break;
            }

            RecipeHolder<CraftingRecipe> recipe = recipeOpt.get();
            ItemStack result = recipe.value().assemble(input, serverPlayer.level().registryAccess());

            if (result.isEmpty()) {
                break;
            }

            // Every operation in one entry must yield the same item and components as the first,
            // since the entry stores a single result per operation. A grid that turns into a
            // different recipe part-way ends the batch.
            if (!resultPerOperation.isEmpty() && !ItemStack.isSameItemSameComponents(resultPerOperation, result)) {
                break;
            }

            // Ingredients and remaining items are captured before consumeOneCraft shrinks this
            // operation's stacks.
            List<ItemStack> consumed = collectConsumedIngredients(craftSlots);

            NonNullList<ItemStack> remainingItems = recipe.value().getRemainingItems(input);

            // The time is computed once, from the first operation, and used for the whole entry.
            if (resultPerOperation.isEmpty()) {
                resultPerOperation = result.copy();
                timerTicks = applyCraftTimeScale(menu, QCCraftTimes.timeForCraft(recipe, resultPerOperation, consumed));
            }

            List<ItemStack> byproducts = collectByproducts(remainingItems);

            consumeOneCraft(craftSlots);

            operations.add(new QueuedCraftOperation(consumed, byproducts));
        }

        if (operations.isEmpty() || resultPerOperation.isEmpty()) {
            return false;
        }

        QueuedCraftEntry entry = new QueuedCraftEntry(
                resultPerOperation,
                timerTicks,
                timerTicks,
                operations
        );

        QCQueueManager.get(serverPlayer).add(serverPlayer, entry);

        // Marks the grid as changed, lets the menu react to its new contents, and sends slot
        // updates to the client.
        craftSlots.setChanged();
        menu.slotsChanged(craftSlots);
        menu.broadcastChanges();

        return true;
    }

    /**
     * 10 base ticks with a scale of 0.25 gives ceil(2.5) = 3. Any result below one, including one
     * from a zero scale, becomes 1.
     */
    private static int applyCraftTimeScale(AbstractContainerMenu menu, int baseTicks) {
        if (menu instanceof QCCraftTimeScaleAccess access) {
            return Math.max(1, (int) Math.ceil(baseTicks * access.qc$getCraftTimeScale()));
        }

        return Math.max(1, baseTicks);
    }

    /**
     * Records one single-count copy per non-empty slot, matching what consumeOneCraft removes, so
     * a slot holding 3 planks is recorded as 1 plank.
     */
    private static List<ItemStack> collectConsumedIngredients(CraftingContainer craftSlots) {
        List<ItemStack> consumed = new ArrayList<>();

        for (int i = 0; i < craftSlots.getContainerSize(); i++) {
            ItemStack stack = craftSlots.getItem(i);
            if (!stack.isEmpty()) {
                consumed.add(stack.copyWithCount(1));
            }
        }

        return consumed;
    }

    private static List<ItemStack> collectByproducts(NonNullList<ItemStack> remainingItems) {
        List<ItemStack> byproducts = new ArrayList<>();

        for (ItemStack stack : remainingItems) {
            if (!stack.isEmpty()) {
                byproducts.add(stack.copy());
            }
        }

        return byproducts;
    }

    private static void consumeOneCraft(CraftingContainer craftSlots) {
        for (int i = 0; i < craftSlots.getContainerSize(); i++) {
            ItemStack stack = craftSlots.getItem(i);

            if (stack.isEmpty()) {
                continue;
            }

            // One craft consumes one of each non-empty grid slot.
            stack.shrink(1);

            if (stack.isEmpty()) {
                craftSlots.setItem(i, ItemStack.EMPTY);
            } else {
                craftSlots.setItem(i, stack);
            }
        }
    }
}
