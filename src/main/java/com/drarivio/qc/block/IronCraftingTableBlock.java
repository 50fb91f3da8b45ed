/*
 * A crafting-table block that copies every property of the vanilla table but, when used, opens
 * IronCraftingMenu instead of the vanilla crafting menu.
 */
package com.drarivio.qc.block;

import com.drarivio.qc.menu.IronCraftingMenu;

import net.minecraft.core.BlockPos;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CraftingTableBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public class IronCraftingTableBlock extends CraftingTableBlock {
    public IronCraftingTableBlock() {
        super(BlockBehaviour.Properties.ofFullCopy(Blocks.CRAFTING_TABLE));
    }

    @Override
    protected MenuProvider getMenuProvider(BlockState state, Level level, BlockPos pos) {
        // CraftingTableBlock calls this when the block is used; the level access hands the block's
        // level and position to the menu, and the title is the crafting title from
        // CraftingTableBlock.
        return new SimpleMenuProvider((containerId, inventory, player) ->
                new IronCraftingMenu(containerId, inventory, ContainerLevelAccess.create(level, pos)), CONTAINER_TITLE);
    }
}
