// Stand-in for Minecraft's ResultContainer: see stubs/README.md.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public class ResultContainer implements Container {
    private ItemStack result = ItemStack.EMPTY;

    @Override
    public int getContainerSize() {
        return 1;
    }

    @Override
    public ItemStack getItem(int slot) {
        return result;
    }

    @Override
    public void setItem(int slot, ItemStack stack) {
        result = stack;
    }

    @Override
    public ItemStack removeItem(int slot, int amount) {
        ItemStack removed = result;
        result = ItemStack.EMPTY;
        return removed;
    }
}
