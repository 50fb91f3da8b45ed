/*
 * Registers three crafting-table blocks under the "qc" namespace through a NeoForge deferred
 * register. Each DeferredBlock holder resolves to its block with get() only after REGISTRY's
 * registration has run, so other code should read the holders lazily.
 */
package com.drarivio.qc.init;

import com.drarivio.qc.block.DiamondCraftingTableBlock;
import com.drarivio.qc.block.IronCraftingTableBlock;
import com.drarivio.qc.block.NetheriteCraftingTableBlock;

import net.minecraft.world.level.block.Block;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredRegister;

public class QcModBlocks {
    /**
     * Every id registered below is prefixed with this namespace, for example
     * qc:iron_crafting_table.
     */
    public static final DeferredRegister.Blocks REGISTRY =
            DeferredRegister.createBlocks("qc");

    public static final DeferredBlock<Block> IRON_CRAFTING_TABLE =
            REGISTRY.register("iron_crafting_table", IronCraftingTableBlock::new);

    public static final DeferredBlock<Block> DIAMOND_CRAFTING_TABLE =
            REGISTRY.register("diamond_crafting_table", DiamondCraftingTableBlock::new);

    public static final DeferredBlock<Block> NETHERITE_CRAFTING_TABLE =
            REGISTRY.register("netherite_crafting_table", NetheriteCraftingTableBlock::new);
}
