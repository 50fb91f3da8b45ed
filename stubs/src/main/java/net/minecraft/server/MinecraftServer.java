// Stand-in for Minecraft's integrated server: one level, one player who logs in and out, dies and respawns,
// and ticks; player data is kept by UUID as a save would. See stubs/README.md.
package net.minecraft.server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.stats.ClientRecipeBook;
import net.minecraft.tags.TagLoader;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeManager;
import net.neoforged.fml.ModLoader;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.AddReloadListenerEvent;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import net.neoforged.neoforge.network.PacketDistributor;

public class MinecraftServer {
    private static MinecraftServer current;

    private final RecipeManager recipeManager = new RecipeManager();
    private final ServerLevel level = new ServerLevel(recipeManager);
    private final Commands commands = new Commands();
    private final UUID playerId = UUID.randomUUID();
    private final Map<UUID, CompoundTag> savedPersistentData = new HashMap<>();
    private final Map<UUID, List<ItemStack>> savedInventories = new HashMap<>();
    // What the server console was told.
    public final List<Component> consoleMessages = new ArrayList<>();
    private ServerPlayer player;

    public static MinecraftServer getCurrent() {
        return current;
    }

    // Loads the mods (once a JVM), reads the data packs, registers commands, and logs the player in.
    public static MinecraftServer start() {
        ModLoader.loadMods();
        MinecraftServer server = new MinecraftServer();
        current = server;
        ResourceManager resources = ResourceManager.fromClasspath();
        TagLoader.loadItemTags(resources);
        server.recipeManager.reload(resources);
        NeoForge.EVENT_BUS.post(new AddReloadListenerEvent()).getListeners().forEach(listener -> listener.reload(resources));
        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(server.commands.getDispatcher()));
        server.login();
        return server;
    }

    public ServerLevel overworld() {
        return level;
    }

    public ServerPlayer getPlayer() {
        return player;
    }

    public Commands getCommands() {
        return commands;
    }

    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(null, consoleMessages::add, 4);
    }

    public void login() {
        player = new ServerPlayer(this, level, playerId);
        player.setPersistentData(savedPersistentData.getOrDefault(playerId, new CompoundTag()).copy());
        List<ItemStack> saved = savedInventories.getOrDefault(playerId, List.of());
        for (int i = 0; i < saved.size(); i++) {
            player.getInventory().items.set(i, saved.get(i).copy());
        }
        joinClient();
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
    }

    public void logout() {
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        player.closeContainer();
        savedPersistentData.put(playerId, player.getPersistentData().copy());
        // Only persistent data and the items list are kept; a Minecraft save stores the whole
        // player.
        savedInventories.put(playerId, player.getInventory().items.stream().map(ItemStack::copy).toList());
        player = null;
        Minecraft.getInstance().player = null;
        Minecraft.getInstance().level = null;
    }

    // Death as vanilla does it (the inventory drops), then the respawn: a new player that keeps the persistent data.
    public void killPlayer() {
        NeoForge.EVENT_BUS.post(new LivingDeathEvent(player));
        player.closeContainer();
        // Every stack drops whatever the keepInventory rule says; Minecraft checks that rule
        // before dropping.
        for (int i = 0; i < player.getInventory().items.size(); i++) {
            player.drop(player.getInventory().removeItem(i, Integer.MAX_VALUE), true);
        }
        ServerPlayer original = player;
        player = new ServerPlayer(this, level, playerId);
        player.setPersistentData(original.getPersistentData().copy());
        joinClient();
        NeoForge.EVENT_BUS.post(new PlayerEvent.Clone(player, original, true));
    }

    private void joinClient() {
        Minecraft minecraft = Minecraft.getInstance();
        ClientRecipeBook recipeBook = new ClientRecipeBook();
        // Every recipe goes into the client recipe book; in Minecraft it holds only the player's
        // unlocked recipes.
        recipeManager.getRecipes().forEach(recipeBook::add);
        minecraft.level = new ClientLevel(recipeManager);
        minecraft.player = new LocalPlayer(minecraft.level, playerId, player.getInventory(), recipeBook);
        minecraft.setScreen(null);
    }

    public void tick() {
        PacketDistributor.runQueuedWork(false);
        if (player != null) {
            NeoForge.EVENT_BUS.post(new PlayerTickEvent.Post(player));
            if (player.containerMenu != player.inventoryMenu && !player.containerMenu.stillValid(player)) {
                player.closeContainer();
            }
        }
        PacketDistributor.runQueuedWork(true);
        // One client tick runs inside each server tick; Minecraft runs the integrated server on
        // its own thread.
        Minecraft.getInstance().tick();
    }

    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            tick();
        }
    }

    // The player uses the block at pos: a block with a menu opens it.
    public void useBlock(BlockPos pos) {
        MenuProvider provider = level.getBlockState(pos).getMenuProvider(level, pos);
        if (provider != null) {
            player.openMenu(provider);
        }
    }

    // The player types a chat line: a command goes to the dispatcher as the player.
    public void chat(String line) {
        if (line.startsWith("/")) {
            commands.performPrefixedCommand(player.createCommandSourceStack(), line);
        } else {
            // The sender is always shown as Player and only this player sees it; Minecraft
            // broadcasts the line under the sender's name.
            player.sendSystemMessage(Component.literal("<Player> " + line));
        }
    }
}
