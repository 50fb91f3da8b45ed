/*
 * Mod entry point: the constructor attaches the block, item and creative-tab deferred registers to
 * the mod event bus and adds QCNetwork.register as a bus listener for payload setup, and id builds
 * resource locations in the qc namespace.
 */
package com.drarivio.qc;

import com.drarivio.qc.init.QcModBlocks;
import com.drarivio.qc.init.QcModItems;
import com.drarivio.qc.init.QcModTabs;
import com.drarivio.qc.network.QCNetwork;

import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Mod(QcMod.MOD_ID)
public class QcMod {
    public static final String MOD_ID = "qc";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    public QcMod(IEventBus modEventBus) {
        QcModBlocks.REGISTRY.register(modEventBus);
        QcModItems.REGISTRY.register(modEventBus);
        QcModTabs.REGISTRY.register(modEventBus);
        modEventBus.addListener(QCNetwork::register);
    }

    /**
     * id("iron_crafting_table") gives qc:iron_crafting_table; fromNamespaceAndPath throws when the
     * path has characters a resource path does not allow.
     */
    public static ResourceLocation id(String path) {
        return ResourceLocation.fromNamespaceAndPath(MOD_ID, path);
    }
}
