// Stand-in for Minecraft's client main: the start. Starts the stand-in game with the mods on the classpath, reads the
// player's chat lines from standard input, advances the world 20 ticks after each, and prints what the player sees.
// See stubs/README.md.
package net.minecraft.client.main;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import net.minecraft.client.Minecraft;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.item.ItemStack;

public final class Main {
    private Main() {
    }

    public static void main(String[] args) throws IOException {
        MinecraftServer server = MinecraftServer.start();
        Minecraft minecraft = Minecraft.getInstance();
        int chatSeen = 0;
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        System.out.println("Player joined the game. Type chat lines or commands; end of input quits.");
        for (String line; (line = in.readLine()) != null; ) {
            if (line.isBlank()) {
                continue;
            }
            System.out.println("> " + line);
            server.chat(line.strip());
            server.tick(20);
            var chat = minecraft.gui.getChat().getMessages();
            for (; chatSeen < chat.size(); chatSeen++) {
                System.out.println("[chat] " + chat.get(chatSeen).getString());
            }
            for (String text : minecraft.renderFrame().texts()) {
                System.out.println("[hud] " + text);
            }
            StringBuilder inventory = new StringBuilder("[inventory]");
            for (ItemStack stack : server.getPlayer().getInventory().items) {
                if (!stack.isEmpty()) {
                    inventory.append(' ').append(BuiltInRegistries.ITEM.getKey(stack.getItem())).append(" x").append(stack.getCount());
                }
            }
            System.out.println(inventory);
        }
        server.logout();
    }
}
