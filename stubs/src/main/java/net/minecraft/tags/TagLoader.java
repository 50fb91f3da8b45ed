// Stand-in for Minecraft's TagLoader: reads data/*/tags/item/*.json into the item registry; see stubs/README.md.
package net.minecraft.tags;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.item.Item;

public final class TagLoader {
    private TagLoader() {
    }

    public static void loadItemTags(ResourceManager resourceManager) {
        Map<ResourceLocation, List<String>> files = new HashMap<>();
        resourceManager.listResources("tags/item", ".json").forEach((id, text) -> files.put(id,
                JsonParser.parseString(text).getAsJsonObject().getAsJsonArray("values").asList().stream().map(JsonElement::getAsString).toList()));
        Map<TagKey<Item>, Set<Item>> tags = new HashMap<>();
        files.keySet().forEach(id -> tags.put(TagKey.create(Registries.ITEM, id), resolve(id, files, new LinkedHashSet<>())));
        BuiltInRegistries.ITEM.bindTags(tags);
    }

    // An entry is an item id or #tag; a tag may include other tags.
    private static Set<Item> resolve(ResourceLocation tag, Map<ResourceLocation, List<String>> files, Set<Item> into) {
        for (String entry : files.getOrDefault(tag, List.of())) {
            if (entry.startsWith("#")) {
                resolve(ResourceLocation.parse(entry.substring(1)), files, into);
            } else {
                // Unknown item ids are skipped silently here, while Minecraft rejects a tag whose
                // required entry is missing.
                BuiltInRegistries.ITEM.getOptional(ResourceLocation.parse(entry)).ifPresent(into::add);
            }
        }
        return into;
    }
}
