// Stand-in for Minecraft's RecipeManager: reads data/*/recipe/*.json (shaped, shapeless, smelting); see stubs/README.md.
package net.minecraft.world.item.crafting;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.core.NonNullList;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.SimpleJsonResourceReloadListener;
import net.minecraft.util.profiling.ProfilerFiller;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class RecipeManager extends SimpleJsonResourceReloadListener {
    private final List<RecipeHolder<?>> recipes = new ArrayList<>();

    public RecipeManager() {
        super(new Gson(), "recipe");
    }

    @Override
    protected void apply(Map<ResourceLocation, JsonElement> files, ResourceManager resourceManager, ProfilerFiller profiler) {
        recipes.clear();
        files.forEach((id, json) -> {
            // Malformed recipe JSON throws out of the whole reload here, whereas Minecraft logs
            // the error and skips that recipe; only an unknown type is skipped.
            Recipe<?> recipe = parse(json.getAsJsonObject());
            if (recipe != null) {
                recipes.add(new RecipeHolder<>(id, recipe));
            }
        });
    }

    private static Recipe<?> parse(JsonObject json) {
        ItemStack result = new ItemStack(BuiltInRegistries.ITEM.get(ResourceLocation.parse(json.getAsJsonObject("result").get("id").getAsString())),
                json.getAsJsonObject("result").has("count") ? json.getAsJsonObject("result").get("count").getAsInt() : 1);
        switch (json.get("type").getAsString()) {
            case "minecraft:crafting_shaped" -> {
                List<String> rows = json.getAsJsonArray("pattern").asList().stream().map(JsonElement::getAsString).toList();
                NonNullList<Ingredient> pattern = NonNullList.create();
                for (String row : rows) {
                    for (char symbol : row.toCharArray()) {
                        pattern.add(symbol == ' ' ? Ingredient.EMPTY : Ingredient.fromJson(json.getAsJsonObject("key").get(String.valueOf(symbol))));
                    }
                }
                return new ShapedRecipe(rows.getFirst().length(), rows.size(), pattern, result);
            }
            case "minecraft:crafting_shapeless" -> {
                NonNullList<Ingredient> ingredients = NonNullList.create();
                json.getAsJsonArray("ingredients").forEach(element -> ingredients.add(Ingredient.fromJson(element)));
                return new ShapelessRecipe(ingredients, result);
            }
            case "minecraft:smelting" -> {
                return new SmeltingRecipe(Ingredient.fromJson(json.get("ingredient")), result,
                        json.has("cookingtime") ? json.get("cookingtime").getAsInt() : 200);
            }
            default -> {
                return null;
            }
        }
    }

    public Collection<RecipeHolder<?>> getRecipes() {
        return recipes;
    }

    @SuppressWarnings("unchecked")
    public <I extends RecipeInput, T extends Recipe<I>> Optional<RecipeHolder<T>> getRecipeFor(RecipeType<T> type, I input, Level level) {
        // Empty input is tried against every recipe here, while Minecraft returns nothing for it
        // at once.
        for (RecipeHolder<?> holder : recipes) {
            if (holder.value().getType() == type && ((T) holder.value()).matches(input, level)) {
                return Optional.of((RecipeHolder<T>) holder);
            }
        }
        return Optional.empty();
    }
}
