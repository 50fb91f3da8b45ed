// Stand-in for Minecraft's ServerLevel: see stubs/README.md.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.Level;

public class ServerLevel extends Level {
    // Item entities on the ground, as the stacks they hold.
    public final List<ItemStack> droppedItems = new ArrayList<>();

    public ServerLevel(RecipeManager recipeManager) {
        super(recipeManager, false);
    }
}
