// Stand-in for Minecraft's Player: see stubs/README.md.
package net.minecraft.world.entity.player;

import java.util.OptionalInt;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {
    private final Inventory inventory;
    public final InventoryMenu inventoryMenu;
    public AbstractContainerMenu containerMenu;

    // The stand-in has no inventory sync: the client player is handed the server player's Inventory.
    protected Player(Level level, UUID uuid, Inventory sharedInventory) {
        super(level, uuid);
        this.inventory = sharedInventory != null ? sharedInventory : new Inventory(this);
        this.inventoryMenu = new InventoryMenu(this.inventory);
        this.containerMenu = this.inventoryMenu;
    }

    public Inventory getInventory() {
        return inventory;
    }

    public void drop(ItemStack stack, boolean includeThrowerName) {
        if (!stack.isEmpty() && level() instanceof ServerLevel serverLevel) {
            serverLevel.droppedItems.add(stack.copy());
        }
    }

    /**
     * Shows nothing; the message is discarded.
     */
    public void displayClientMessage(Component message, boolean overlay) {
    }

    /**
     * Opens nothing and returns empty, unlike Minecraft's server player, which creates the menu
     * and returns its id.
     */
    public OptionalInt openMenu(MenuProvider provider) {
        return OptionalInt.empty();
    }

    public void closeContainer() {
        containerMenu.removed(this);
        containerMenu = inventoryMenu;
    }
}
