/*
 * Holds the craft-time tables, in ticks, that a reload fills from JSON and that the crafting
 * interceptor queries for each queued craft. readJson converts seconds to ticks and fills three
 * static maps, keyed by recipe id, item id and item tag, plus a default, and clearToDefaults must
 * run before a fresh set of files is read. timeForCraft resolves a time by falling through recipe,
 * output item, most specific output tag, summed ingredient times and finally the default,
 * returning at the first hit.
 */
package com.drarivio.qc.crafting;

import com.drarivio.qc.QcMod;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.RecipeHolder;

public final class QCCraftTimes {
    private static int defaultTicks = 10; // 0.5 seconds

    private static final Map<ResourceLocation, Integer> RECIPE_TIMES = new LinkedHashMap<>();
    private static final Map<ResourceLocation, Integer> ITEM_TIMES = new LinkedHashMap<>();
    /**
     * Insertion order matters here: when two matching tags have names of equal length, tagTime
     * keeps whichever was inserted first.
     */
    private static final LinkedHashMap<TagKey<Item>, Integer> TAG_TIMES = new LinkedHashMap<>();

    private QCCraftTimes() {}

    public static void clearToDefaults() {
        defaultTicks = 10;
        RECIPE_TIMES.clear();
        ITEM_TIMES.clear();
        TAG_TIMES.clear();
    }

    /**
     * Each section is optional and merges into the current tables, so several files add up. A
     * section that is present but not an object is ignored. Tag keys are parsed like recipe and
     * item keys, then wrapped as item-registry tag keys.
     */
    public static void readJson(JsonObject root) {
        if (root.has("default_seconds")) {
            defaultTicks = secondsToTicks(root.get("default_seconds").getAsDouble());
        }

        if (root.has("recipes") && root.get("recipes").isJsonObject()) {
            readResourceMap(root.getAsJsonObject("recipes"), RECIPE_TIMES, "recipe");
        }

        if (root.has("items") && root.get("items").isJsonObject()) {
            readResourceMap(root.getAsJsonObject("items"), ITEM_TIMES, "item");
        }

        if (root.has("tags") && root.get("tags").isJsonObject()) {
            JsonObject tags = root.getAsJsonObject("tags");

            for (var entry : tags.entrySet()) {
                try {
                    ResourceLocation id = ResourceLocation.parse(entry.getKey());
                    TagKey<Item> tag = TagKey.create(Registries.ITEM, id);
                    TAG_TIMES.put(tag, secondsToTicks(entry.getValue().getAsDouble()));
                } catch (Exception exception) {
                    QcMod.LOGGER.warn("[Queued Craft] Skipping tag time {}: {}", entry.getKey(), exception.getMessage());
                }
            }
        }
    }

    /**
     * A key that fails to parse as a resource location, or a value that is not a number, is logged
     * and skipped without stopping the remaining entries. The type word only labels the warning.
     */
    private static void readResourceMap(JsonObject object, Map<ResourceLocation, Integer> target, String type) {
        for (var entry : object.entrySet()) {
            try {
                ResourceLocation id = ResourceLocation.parse(entry.getKey());
                target.put(id, secondsToTicks(entry.getValue().getAsDouble()));
            } catch (Exception exception) {
                QcMod.LOGGER.warn("[Queued Craft] Skipping {} time {}: {}", type, entry.getKey(), exception.getMessage());
            }
        }
    }

    /**
     * Recipe and item lookups are exact id matches. In step 4, a craft consuming four planks with
     * an item time of 0.5 s each sums to 4 × 10 = 40 ticks.
     */
    public static int timeForCraft(RecipeHolder<CraftingRecipe> recipe, ItemStack output, List<ItemStack> consumedIngredients) {
        ResourceLocation recipeId = recipe.id();
        ResourceLocation outputId = BuiltInRegistries.ITEM.getKey(output.getItem());

        // 1. Exact recipe time
        Integer recipeTime = RECIPE_TIMES.get(recipeId);
        if (recipeTime != null) {
            debugChoice("recipe", recipeId.toString(), output, recipeTime);
            return recipeTime;
        }

        // 2. Item time
        Integer outputItemTime = ITEM_TIMES.get(outputId);
        if (outputItemTime != null) {
            debugChoice("output item", outputId.toString(), output, outputItemTime);
            return outputItemTime;
        }

        // 3. Best matching output tag
        TagTime outputTagTime = tagTime(output);
        if (outputTagTime != null) {
            debugChoice("output tag", outputTagTime.name(), output, outputTagTime.ticks());
            return outputTagTime.ticks();
        }

        // 4. Sum of the individual consumed ingredient times
        int ingredientSum = 0;
        boolean foundIngredientTime = false;

        for (ItemStack ingredient : consumedIngredients) {
            // Ingredients with no item or tag time add nothing, so the sum covers only those that
            // have one.
            Integer ingredientTime = stackTime(ingredient);
            if (ingredientTime != null) {
                foundIngredientTime = true;
                ingredientSum += ingredientTime;
            }
        }

        if (foundIngredientTime && ingredientSum > 0) {
            debugChoice("ingredient sum", recipeId.toString(), output, ingredientSum);
            return ingredientSum;
        }

        // 5. Default
        debugChoice("default", recipeId.toString(), output, defaultTicks);
        return defaultTicks;
    }

    private static Integer stackTime(ItemStack stack) {
        ResourceLocation itemId = BuiltInRegistries.ITEM.getKey(stack.getItem());

        Integer itemTime = ITEM_TIMES.get(itemId);
        if (itemTime != null) {
            return itemTime;
        }

        TagTime tagTime = tagTime(stack);
        return tagTime == null ? null : tagTime.ticks();
    }

    /**
     * Scans every configured tag, and among those the stack carries, the longest id string wins;
     * c:ingots/iron beats c:ingots. Null means no tag matched.
     */
    private static TagTime tagTime(ItemStack stack) {
        TagTime best = null;

        for (var entry : TAG_TIMES.entrySet()) {
            TagKey<Item> tag = entry.getKey();

            if (!stack.is(tag)) {
                continue;
            }

            String name = tag.location().toString();

            // Prefer the longer, more specific tag name.
            if (best == null || name.length() > best.name().length()) {
                best = new TagTime(name, entry.getValue());
            }
        }

        return best;
    }

    private static void debugChoice(String source, String key, ItemStack output, int ticks) {
    }

    /**
     * Twenty ticks per second, rounded to the nearest tick and floored at one. 0.5 s gives 10,
     * 0.02 s gives 0.4, which rounds to 0 and is lifted to 1, and zero or negative seconds also
     * give 1.
     */
    private static int secondsToTicks(double seconds) {
        return Math.max(1, (int) Math.round(seconds * 20.0D));
    }

    public static int defaultTicks() {
        return defaultTicks;
    }

    public static int recipeCount() {
        return RECIPE_TIMES.size();
    }

    public static int itemCount() {
        return ITEM_TIMES.size();
    }

    public static int tagCount() {
        return TAG_TIMES.size();
    }

    private record TagTime(String name, int ticks) {
    }
}
