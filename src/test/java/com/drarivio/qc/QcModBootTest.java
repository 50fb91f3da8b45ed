/*
 * Starts a server and checks that the mod's pieces are in place. The mod instance must be loaded,
 * the three table blocks and their block items registered, three payloads registered in each
 * direction, and both commands and the HUD layer present. The vanilla crafting menu's result slot
 * and the crafting screen must also carry the mod's access interfaces. Each registry check passes
 * the id as its failure message, so a missing entry is named.
 */
package com.drarivio.qc;

import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.drarivio.qc.access.QCAutoCraftScreenAccess;
import com.drarivio.qc.access.QCResultSlotAccess;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.inventory.CraftingScreen;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.inventory.CraftingMenu;
import net.neoforged.fml.ModLoader;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

import org.junit.jupiter.api.Test;

class QcModBootTest {
    @Test
    void bootingLoadsTheModWithItsBlocksPayloadsCommandsHudAndMixins() {
        MinecraftServer server = MinecraftServer.start();
        ServerPlayer player = server.getPlayer();

        assertTrue(ModLoader.getMods().stream().anyMatch(mod -> mod instanceof QcMod));
        for (String table : List.of("iron_crafting_table", "diamond_crafting_table", "netherite_crafting_table")) {
            assertTrue(BuiltInRegistries.BLOCK.getOptional(QcMod.id(table)).isPresent(), table);
            assertInstanceOf(BlockItem.class, BuiltInRegistries.ITEM.get(QcMod.id(table)));
        }
        for (String payload : List.of("queue_sync", "queue_complete", "auto_craft_preview")) {
            assertTrue(PayloadRegistrar.TO_CLIENT.containsKey(QcMod.id(payload)), payload);
        }
        for (String payload : List.of("queue_cancel", "auto_craft_request", "auto_craft_preview_request")) {
            assertTrue(PayloadRegistrar.TO_SERVER.containsKey(QcMod.id(payload)), payload);
        }
        assertNotNull(server.getCommands().getDispatcher().getRoot().getChild("qcplan"));
        assertNotNull(server.getCommands().getDispatcher().getRoot().getChild("qcautocraft"));
        // Looks up the client GUI's layer map by the mod's id for the queue overlay.
        assertTrue(Minecraft.getInstance().gui.getLayers().containsKey(QcMod.id("queued_crafting_hud")));

        CraftingMenu menu = new CraftingMenu(1, player.getInventory());
        // Slot 0 of a crafting menu is the result slot. Vanilla classes can implement the mod's
        // interfaces only through the mixins, so these two checks stand for the mixins.
        assertInstanceOf(QCResultSlotAccess.class, menu.getSlot(0));
        assertInstanceOf(QCAutoCraftScreenAccess.class, new CraftingScreen(menu, player.getInventory(), Component.literal("Crafting")));
    }
}
