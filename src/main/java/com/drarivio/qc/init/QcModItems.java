/*
 * Declares one block item for each of the three crafting-table blocks in the qc item register,
 * which QcMod attaches to the mod event bus.
 */
package com.drarivio.qc.init;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public class QcModItems {
    /**
     * The namespace is written out and must stay equal to QcMod.MOD_ID, or the items land under
     * another namespace than the blocks.
     */
    public static final DeferredRegister<Item> REGISTRY =
            DeferredRegister.create(Registries.ITEM, "qc");

    /**
     * The supplier runs only when the item registry fires, after blocks are registered, so
     * QcModBlocks.IRON_CRAFTING_TABLE.get() is already bound; calling get() outside the supplier
     * would fail at class load.
     */
    public static final DeferredHolder<Item, BlockItem> IRON_CRAFTING_TABLE =
            REGISTRY.register("iron_crafting_table", () -> new BlockItem(QcModBlocks.IRON_CRAFTING_TABLE.get(), new Item.Properties()));

    public static final DeferredHolder<Item, BlockItem> DIAMOND_CRAFTING_TABLE =
            REGISTRY.register("diamond_crafting_table", () -> new BlockItem(QcModBlocks.DIAMOND_CRAFTING_TABLE.get(), new Item.Properties()));

    public static final DeferredHolder<Item, BlockItem> NETHERITE_CRAFTING_TABLE =
            REGISTRY.register("netherite_crafting_table", () -> new BlockItem(QcModBlocks.NETHERITE_CRAFTING_TABLE.get(), new Item.Properties()));
}
