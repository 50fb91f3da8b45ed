/*
 * Adds the three crafting-table block items to the vanilla Functional Blocks creative tab when the
 * tab-contents event fires on the mod bus. The block holders are resolved inside the handler
 * rather than at class load, so their get() calls run after block registration.
 */
package com.drarivio.qc.init;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.registries.DeferredRegister;

@EventBusSubscriber(bus = EventBusSubscriber.Bus.MOD)
public class QcModTabs {
    /**
     * Deferred register for creative tabs; no tabs are registered into it in this class.
     */
    public static final DeferredRegister<CreativeModeTab> REGISTRY =
            DeferredRegister.create(Registries.CREATIVE_MODE_TAB, "qc");

    @SubscribeEvent
    public static void buildTabContentsVanilla(BuildCreativeModeTabContentsEvent tabData) {
        // Only the Functional Blocks tab is filled, and any other tab key falls through with
        // nothing added.
        if (tabData.getTabKey() == CreativeModeTabs.FUNCTIONAL_BLOCKS) {
            tabData.accept(QcModBlocks.IRON_CRAFTING_TABLE.get().asItem());
            tabData.accept(QcModBlocks.DIAMOND_CRAFTING_TABLE.get().asItem());
            tabData.accept(QcModBlocks.NETHERITE_CRAFTING_TABLE.get().asItem());
        }
    }
}
