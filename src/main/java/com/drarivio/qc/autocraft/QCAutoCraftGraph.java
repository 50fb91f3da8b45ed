/*
 * A static build step reads every recipe of a server level into an index of crafting recipes keyed
 * by output item. It runs two passes. The first records the outputs of every cooking recipe. The
 * second keeps crafting recipes that are not special or incomplete, have a non-empty output and
 * ingredients, and do not list their own output as an ingredient. Each kept recipe's slots become
 * deduplicated single-count choice lists, and its time comes from QCCraftTimes. recipesFor reads
 * the index, and isRaw combines fixed item, name and tag rules with the cooking set and the index.
 * Both work on what build recorded.
 */
package com.drarivio.qc.autocraft;

import com.drarivio.qc.crafting.QCCraftTimes;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.AbstractCookingRecipe;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeHolder;

public class QCAutoCraftGraph {
    // Normalized view of the live crafting recipes: ingredients, output stacks
    // and timing per output item, plus rules for what counts as a raw material.
    private static final List<TagKey<Item>> RAW_TAGS = List.of(
            itemTag("c", "ingots"),
            itemTag("c", "gems"),
            itemTag("c", "dusts"),
            itemTag("c", "raw_materials"),
            itemTag("c", "ores"),
            itemTag("c", "leathers"),
            itemTag("c", "strings"),
            itemTag("c", "feathers"),
            itemTag("c", "eggs"),
            itemTag("c", "slime_balls"),
            itemTag("c", "gunpowders"),
            itemTag("c", "bones"),
            itemTag("c", "ender_pearls"),
            itemTag("c", "foods/raw_meat"),
            itemTag("c", "foods/raw_fish"),
            itemTag("c", "foods/fruit"),
            itemTag("c", "foods/vegetable"),
            itemTag("minecraft", "logs"),
            itemTag("minecraft", "wool"),
            itemTag("minecraft", "sand"),
            itemTag("minecraft", "dirt"),
            itemTag("minecraft", "base_stone_overworld"),
            itemTag("minecraft", "base_stone_nether"),
            itemTag("minecraft", "stone_tool_materials")
    );

    /**
     * Items treated as raw even when a crafting recipe makes them, such as ingots that can be
     * crafted back from nuggets.
     */
    private static final Set<Item> HARD_RAW_ITEMS = Set.of(
            Items.POTION,
            Items.COBBLESTONE, Items.COBBLED_DEEPSLATE, Items.STONE, Items.DEEPSLATE, Items.GRANITE,
            Items.DIORITE, Items.ANDESITE, Items.TUFF, Items.CALCITE, Items.DRIPSTONE_BLOCK,
            Items.BLACKSTONE, Items.BASALT, Items.NETHERRACK, Items.END_STONE, Items.OBSIDIAN,
            Items.CRYING_OBSIDIAN, Items.DIRT, Items.COARSE_DIRT, Items.ROOTED_DIRT, Items.MUD,
            Items.CLAY, Items.SAND, Items.RED_SAND, Items.GRAVEL, Items.FLINT, Items.WHEAT,
            Items.CARROT, Items.POTATO, Items.BEETROOT, Items.SUGAR_CANE, Items.CACTUS,
            Items.BAMBOO, Items.KELP, Items.SEAGRASS, Items.VINE, Items.LILY_PAD, Items.COCOA_BEANS,
            Items.PUMPKIN, Items.MELON, Items.MELON_SLICE, Items.APPLE, Items.SWEET_BERRIES,
            Items.GLOW_BERRIES, Items.CHORUS_FRUIT, Items.BROWN_MUSHROOM, Items.RED_MUSHROOM,
            Items.CRIMSON_FUNGUS, Items.WARPED_FUNGUS, Items.NETHER_WART, Items.ROTTEN_FLESH,
            Items.BONE, Items.STRING, Items.SPIDER_EYE, Items.GUNPOWDER, Items.ENDER_PEARL,
            Items.SLIME_BALL, Items.PHANTOM_MEMBRANE, Items.BLAZE_ROD, Items.BREEZE_ROD,
            Items.MAGMA_CREAM, Items.GHAST_TEAR, Items.PRISMARINE_SHARD, Items.PRISMARINE_CRYSTALS,
            Items.NAUTILUS_SHELL, Items.INK_SAC, Items.GLOW_INK_SAC, Items.LEATHER, Items.RABBIT_HIDE,
            Items.RABBIT_FOOT, Items.FEATHER, Items.EGG, Items.ARMADILLO_SCUTE, Items.TURTLE_SCUTE,
            Items.BEEF, Items.PORKCHOP, Items.CHICKEN, Items.MUTTON, Items.RABBIT, Items.COD,
            Items.SALMON, Items.TROPICAL_FISH, Items.PUFFERFISH, Items.ECHO_SHARD,
            Items.DISC_FRAGMENT_5, Items.HEART_OF_THE_SEA, Items.NETHER_STAR, Items.DRAGON_BREATH,
            Items.SHULKER_SHELL, Items.TOTEM_OF_UNDYING, Items.TRIAL_KEY, Items.OMINOUS_TRIAL_KEY,
            Items.HEAVY_CORE, Items.REDSTONE, Items.LAPIS_LAZULI, Items.COAL, Items.CHARCOAL,
            Items.DIAMOND, Items.EMERALD, Items.QUARTZ, Items.AMETHYST_SHARD, Items.RAW_IRON,
            Items.RAW_GOLD, Items.RAW_COPPER, Items.IRON_INGOT, Items.GOLD_INGOT, Items.COPPER_INGOT,
            Items.NETHERITE_INGOT, Items.NETHERITE_SCRAP
    );

    /**
     * Entries ending in "_" are matched as prefixes of the registry path, all others as suffixes.
     * "raw_" matches raw_iron, "_ore" matches iron_ore and "ingot" matches gold_ingot.
     */
    private static final List<String> RAW_PATH_PARTS = List.of(
            "potion", "_ore", "raw_", "_raw", "ingot", "nugget", "gem", "dust",
            "hide", "leather", "bone", "flesh", "meat", "beef", "pork", "mutton",
            "chicken", "rabbit", "venison", "fish", "cod", "salmon", "scale",
            "scute", "shell", "pearl", "tear", "slime", "string", "feather",
            "egg", "gunpowder", "spider_eye", "blaze_rod", "breeze_rod",
            "ender_pearl", "phantom_membrane"
    );

    /**
     * Each output item maps to every kept recipe producing it, in the recipe manager's iteration
     * order.
     */
    private final Map<Item, List<QCGraphRecipe>> recipesByOutput = new HashMap<>();
    /**
     * Filled only by the first pass of build and read only by isRaw.
     */
    private final Set<Item> cookingOutputs = new HashSet<>();

    public static QCAutoCraftGraph build(ServerLevel level) {
        QCAutoCraftGraph graph = new QCAutoCraftGraph();
        HolderLookup.Provider registries = level.registryAccess();

        for (RecipeHolder<?> holder : level.getRecipeManager().getRecipes()) {
            Recipe<?> recipe = holder.value();
            ItemStack result = recipe.getResultItem(registries);
            if (!result.isEmpty() && recipe instanceof AbstractCookingRecipe) {
                // Outputs of cooking recipes are treated as raw materials, even
                // though a recipe produces them.
                graph.cookingOutputs.add(result.getItem());
            }
        }

        for (RecipeHolder<?> holder : level.getRecipeManager().getRecipes()) {
            Recipe<?> recipe = holder.value();
            // Cooking and other non-crafting recipes never enter the index. They only feed
            // cookingOutputs above.
            if (!(recipe instanceof CraftingRecipe craftingRecipe)) {
                continue;
            }
            if (recipe.isSpecial() || recipe.isIncomplete()) {
                continue;
            }

            ItemStack output = craftingRecipe.getResultItem(registries);
            if (output.isEmpty()) {
                continue;
            }

            List<QCGraphIngredient> ingredients = readIngredients(craftingRecipe.getIngredients());
            // Only a direct self-reference is rejected. A longer cycle, such as A from B and B
            // from A, is kept.
            if (ingredients.isEmpty() || hasDirectSelfIngredient(output.getItem(), ingredients)) {
                continue;
            }

            // The cast matches the instanceof check above; QCCraftTimes takes a typed holder.
            @SuppressWarnings("unchecked")
            RecipeHolder<CraftingRecipe> typedHolder = (RecipeHolder<CraftingRecipe>) holder;
            // The craft time is resolved through QCCraftTimes using the first
            // choice of each ingredient as a representative input.
            List<ItemStack> representativeIngredients = new ArrayList<>();
            // Every ingredient from readIngredients has count 1 and at least one choice, so each
            // slot adds one single-item stack.
            for (QCGraphIngredient ingredient : ingredients) {
                if (!ingredient.choices().isEmpty()) {
                    representativeIngredients.add(ingredient.choices().getFirst().copyWithCount(ingredient.count()));
                }
            }
            // Zero or negative times are raised to 1 below, so every stored recipe takes at least
            // one tick.
            int craftTimeTicks = QCCraftTimes.timeForCraft(typedHolder, output.copy(), representativeIngredients);
            QCGraphRecipe graphRecipe = new QCGraphRecipe(
                    holder.id(),
                    output.copy(),
                    ingredients,
                    Math.max(1, craftTimeTicks)
            );

            graph.recipesByOutput.computeIfAbsent(output.getItem(), ignored -> new ArrayList<>()).add(graphRecipe);
        }

        return graph;
    }

    /**
     * Produces one entry per non-empty slot, each with count 1, so repeated slots are not merged.
     * Three plank slots and two stick slots give five entries. Empty slots are skipped.
     */
    private static List<QCGraphIngredient> readIngredients(NonNullList<Ingredient> ingredients) {
        List<QCGraphIngredient> result = new ArrayList<>();
        for (Ingredient ingredient : ingredients) {
            if (ingredient.hasNoItems()) {
                continue;
            }

            ItemStack[] possibleStacks = ingredient.getItems();
            if (possibleStacks.length == 0) {
                continue;
            }

            // Keep one single-count choice per distinct item, in original order.
            LinkedHashMap<Item, ItemStack> uniqueChoices = new LinkedHashMap<>();
            for (ItemStack stack : possibleStacks) {
                if (!stack.isEmpty()) {
                    // Building a fresh stack from the item resets the count to 1. putIfAbsent
                    // keeps the first stack for each item, so choice order follows the
                    // ingredient's own order.
                    uniqueChoices.putIfAbsent(stack.getItem(), new ItemStack(stack.getItem()));
                }
            }

            if (!uniqueChoices.isEmpty()) {
                result.add(new QCGraphIngredient(new ArrayList<>(uniqueChoices.values()), 1));
            }
        }
        return result;
    }

    /**
     * Returns an immutable empty list for items with no kept recipe.
     */
    public List<QCGraphRecipe> recipesFor(Item item) {
        return recipesByOutput.getOrDefault(item, List.of());
    }

    /**
     * Checks run in order and the first match wins. Wool and carpet come first, then the fixed
     * item set, cooking outputs, path parts and tags. Last, any item without a kept crafting
     * recipe counts as raw. So oak_log is raw through the logs tag, while stick has recipes and
     * matches no rule, so it is not raw.
     */
    public boolean isRaw(Item item) {
        ItemStack stack = new ItemStack(item);
        ResourceLocation id = BuiltInRegistries.ITEM.getKey(item);
        // An unregistered item gets an empty path, so none of the path rules can match it.
        String path = id == null ? "" : id.getPath();

        if (path.endsWith("_wool") || path.equals("white_wool") || path.endsWith("_carpet") || path.equals("white_carpet")) {
            return true;
        }
        if (HARD_RAW_ITEMS.contains(item)) {
            return true;
        }
        if (cookingOutputs.contains(item)) {
            return true;
        }
        for (String rawPathPart : RAW_PATH_PARTS) {
            // A prefix entry like "raw_" uses startsWith. A suffix entry like "leather" uses
            // endsWith, so rabbit_hide matches "hide".
            if (rawPathPart.endsWith("_") ? path.startsWith(rawPathPart) : path.endsWith(rawPathPart)) {
                return true;
            }
        }
        for (TagKey<Item> tag : RAW_TAGS) {
            if (stack.is(tag)) {
                return true;
            }
        }
        if (item instanceof BlockItem && recipesFor(item).isEmpty()) {
            return true;
        }
        return recipesFor(item).isEmpty();
    }

    /**
     * True when any choice of any ingredient is the output item, such as a recipe that accepts the
     * item it makes.
     */
    private static boolean hasDirectSelfIngredient(Item outputItem, List<QCGraphIngredient> ingredients) {
        for (QCGraphIngredient ingredient : ingredients) {
            for (ItemStack choice : ingredient.choices()) {
                if (!choice.isEmpty() && choice.is(outputItem)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static TagKey<Item> itemTag(String namespace, String path) {
        return TagKey.create(Registries.ITEM, ResourceLocation.fromNamespaceAndPath(namespace, path));
    }
}
