// Stand-in for Minecraft's BlockState (a block without properties): see stubs/README.md.
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;

public record BlockState(Block getBlock) {
    public boolean is(Block block) {
        return getBlock == block;
    }

    public MenuProvider getMenuProvider(Level level, BlockPos pos) {
        return getBlock.getMenuProvider(this, level, pos);
    }
}
