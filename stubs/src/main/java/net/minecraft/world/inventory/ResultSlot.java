// Stand-in for Minecraft's ResultSlot: see stubs/README.md.
package net.minecraft.world.inventory;

import net.minecraft.core.NonNullList;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.RecipeType;

public class ResultSlot extends Slot {
    private final CraftingContainer craftSlots;
    private final Player player;

    public ResultSlot(Player player, CraftingContainer craftSlots, Container container, int slot, int x, int y) {
        super(container, slot, x, y);
        this.player = player;
        this.craftSlots = craftSlots;
    }

    @Override
    public boolean mayPlace(ItemStack stack) {
        return false;
    }

    // Taking the result uses up one of each grid stack and leaves the recipe's remaining items (e.g. buckets).
    @Override
    public void onTake(Player player, ItemStack stack) {
        // No crafting-achievement or onCraftedBy step runs, unlike Minecraft.
        CraftingInput input = craftSlots.asCraftInput();
        NonNullList<ItemStack> remaining = player.level().getRecipeManager().getRecipeFor(RecipeType.CRAFTING, input, player.level())
                .map(holder -> holder.value().getRemainingItems(input))
                .orElseGet(() -> NonNullList.withSize(input.size(), ItemStack.EMPTY));
        for (int i = 0; i < remaining.size(); i++) {
            ItemStack current = craftSlots.getItem(i);
            ItemStack remainder = remaining.get(i);
            if (!current.isEmpty()) {
                craftSlots.removeItem(i, 1);
                current = craftSlots.getItem(i);
            }
            if (remainder.isEmpty()) {
                continue;
            }
            if (current.isEmpty()) {
                craftSlots.setItem(i, remainder);
            } else if (!player.getInventory().add(remainder)) {
                player.drop(remainder, false);
            }
        }
    }
}
