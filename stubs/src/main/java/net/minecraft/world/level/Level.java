// Stand-in for Minecraft's Level (a map of placed blocks and the recipes): see stubs/README.md.
package net.minecraft.world.level;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public abstract class Level {
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final RecipeManager recipeManager;
    private final boolean isClientSide;

    protected Level(RecipeManager recipeManager, boolean isClientSide) {
        this.recipeManager = recipeManager;
        this.isClientSide = isClientSide;
    }

    public RecipeManager getRecipeManager() {
        return recipeManager;
    }

    public HolderLookup.Provider registryAccess() {
        return HolderLookup.BUILT_IN;
    }

    public boolean isClientSide() {
        return isClientSide;
    }

    public BlockState getBlockState(BlockPos pos) {
        return blocks.getOrDefault(pos, Blocks.AIR.defaultBlockState());
    }

    public boolean setBlockAndUpdate(BlockPos pos, BlockState state) {
        // Stores the state without neighbour updates and returns true even when nothing changes,
        // where Minecraft returns false then.
        blocks.put(pos, state);
        return true;
    }
}
