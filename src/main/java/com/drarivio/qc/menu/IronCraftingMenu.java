/*
 * Crafting menu for the iron table, the same as vanilla except that validity is tied to the iron
 * block and it reports a craft time scale of 0.5.
 */
package com.drarivio.qc.menu;

import com.drarivio.qc.access.QCCraftTimeScaleAccess;
import com.drarivio.qc.init.QcModBlocks;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.CraftingMenu;

public class IronCraftingMenu extends CraftingMenu implements QCCraftTimeScaleAccess {
    /**
     * Kept because CraftingMenu's own access field is private, and stillValid needs it.
     */
    private final ContainerLevelAccess qcAccess;

    public IronCraftingMenu(int containerId, Inventory inventory, ContainerLevelAccess access) {
        super(containerId, inventory, access);
        this.qcAccess = access;
    }

    @Override
    public boolean stillValid(Player player) {
        // Checks distance and block against the iron table instead of the vanilla table, which
        // would otherwise close the menu.
        return stillValid(qcAccess, player, QcModBlocks.IRON_CRAFTING_TABLE.get());
    }

    @Override
    public double qc$getCraftTimeScale() {
        return 0.5D;
    }
}
