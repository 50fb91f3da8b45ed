/*
 * Appends two translated tooltip lines to crafting table items on the client. The vanilla crafting
 * table and the mod's iron, diamond and netherite tables each get their own pair of keys.
 */
package com.drarivio.qc.client;

import com.drarivio.qc.init.QcModBlocks;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Items;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.ItemTooltipEvent;

@EventBusSubscriber(modid = "qc", value = Dist.CLIENT)
public final class QCItemTooltipEvents {
    private QCItemTooltipEvents() {
    }

    @SubscribeEvent
    public static void onItemTooltip(ItemTooltipEvent event) {
        if (event.getItemStack().is(Items.CRAFTING_TABLE)) {
            event.getToolTip().add(Component.translatable("tooltip.qc.vanilla_crafting_table.1"));
            event.getToolTip().add(Component.translatable("tooltip.qc.vanilla_crafting_table.2"));
            // Returns early because the vanilla table cannot match any of the mod tables below.
            return;
        }
        // Reached for every item that is not the vanilla table, so each of the three registry
        // holders is resolved through get() on every tooltip event; items matching none gain no
        // lines.
        if (event.getItemStack().is(QcModBlocks.IRON_CRAFTING_TABLE.get().asItem())) {
            event.getToolTip().add(Component.translatable("tooltip.qc.iron_crafting_table.1"));
            event.getToolTip().add(Component.translatable("tooltip.qc.iron_crafting_table.2"));
        }
        if (event.getItemStack().is(QcModBlocks.DIAMOND_CRAFTING_TABLE.get().asItem())) {
            event.getToolTip().add(Component.translatable("tooltip.qc.diamond_crafting_table.1"));
            event.getToolTip().add(Component.translatable("tooltip.qc.diamond_crafting_table.2"));
        }
        if (event.getItemStack().is(QcModBlocks.NETHERITE_CRAFTING_TABLE.get().asItem())) {
            event.getToolTip().add(Component.translatable("tooltip.qc.netherite_crafting_table.1"));
            event.getToolTip().add(Component.translatable("tooltip.qc.netherite_crafting_table.2"));
        }
    }
}
