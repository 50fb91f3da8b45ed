// Stand-in for Minecraft's Ingredient (items and item tags, resolved when asked): see stubs/README.md.
package net.minecraft.world.item.crafting;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public final class Ingredient implements Predicate<ItemStack> {
    public static final Ingredient EMPTY = new Ingredient(List.of(), List.of());

    private final List<Item> items;
    private final List<TagKey<Item>> tags;

    private Ingredient(List<Item> items, List<TagKey<Item>> tags) {
        this.items = items;
        this.tags = tags;
    }

    // Vanilla's JSON: {"item": id}, {"tag": id}, or an array of those.
    public static Ingredient fromJson(JsonElement json) {
        List<Item> items = new ArrayList<>();
        List<TagKey<Item>> tags = new ArrayList<>();
        for (JsonElement element : json.isJsonArray() ? json.getAsJsonArray().asList() : List.of(json)) {
            JsonObject value = element.getAsJsonObject();
            if (value.has("tag")) {
                tags.add(TagKey.create(Registries.ITEM, ResourceLocation.parse(value.get("tag").getAsString())));
            } else {
                ResourceLocation id = ResourceLocation.parse(value.get("item").getAsString());
                items.add(BuiltInRegistries.ITEM.getOptional(id).orElseThrow(() -> new IllegalArgumentException("Unknown item '" + id + "'")));
            }
        }
        return new Ingredient(items, tags);
    }

    public ItemStack[] getItems() {
        Set<Item> all = new LinkedHashSet<>(items);
        tags.forEach(tag -> all.addAll(BuiltInRegistries.ITEM.getTagValues(tag)));
        return all.stream().map(ItemStack::new).toArray(ItemStack[]::new);
    }

    public boolean hasNoItems() {
        return getItems().length == 0;
    }

    @Override
    public boolean test(ItemStack stack) {
        // Only the EMPTY instance matches empty stacks in this stub. Any other ingredient with no
        // items or tags matches nothing. Minecraft's treats any ingredient with no values as
        // empty, and that matches empty stacks.
        if (this == EMPTY) {
            return stack.isEmpty();
        }
        return !stack.isEmpty() && (items.contains(stack.getItem()) || tags.stream().anyMatch(stack::is));
    }
}
