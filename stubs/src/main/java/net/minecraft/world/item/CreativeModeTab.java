// Stand-in for Minecraft's CreativeModeTab (its contents come from BuildCreativeModeTabContentsEvent): see stubs/README.md.
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.List;

public class CreativeModeTab {
    private final List<ItemStack> displayItems = new ArrayList<>();

    public List<ItemStack> getDisplayItems() {
        return displayItems;
    }
}
