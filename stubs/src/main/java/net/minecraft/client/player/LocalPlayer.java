// Stand-in for Minecraft's LocalPlayer: see stubs/README.md.
package net.minecraft.client.player;

import java.util.UUID;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.server.MinecraftServer;
import net.minecraft.stats.ClientRecipeBook;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;

public class LocalPlayer extends Player {
    private final ClientRecipeBook recipeBook;

    public LocalPlayer(ClientLevel level, UUID uuid, Inventory serverInventory, ClientRecipeBook recipeBook) {
        super(level, uuid, serverInventory);
        this.recipeBook = recipeBook;
    }

    // Closing the screen closes the menu on the server too, as vanilla's close packet does.
    @Override
    public void closeContainer() {
        MinecraftServer.getCurrent().getPlayer().closeContainer();
    }

    public ClientRecipeBook getRecipeBook() {
        return recipeBook;
    }
}
