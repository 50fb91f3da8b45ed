// Stand-in for Minecraft's Registry: see stubs/README.md.
package net.minecraft.core;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

public class Registry<T> {
    private final ResourceKey<Registry<T>> key;
    private final Map<ResourceLocation, T> byId = new LinkedHashMap<>();
    private final Map<T, ResourceLocation> ids = new HashMap<>();
    private final Map<TagKey<T>, Set<T>> tags = new HashMap<>();

    public Registry(ResourceKey<Registry<T>> key) {
        this.key = key;
    }

    /**
     * Entries are accepted at any time; Minecraft's registries are frozen after loading and then
     * reject new registrations.
     */
    public static <T> T register(Registry<? super T> registry, ResourceLocation id, T value) {
        if (registry.byId.containsKey(id)) {
            throw new IllegalStateException("Duplicate registration " + id + " in " + registry.key.location());
        }
        ((Registry<Object>) registry).byId.put(id, value);
        ((Registry<Object>) registry).ids.put(value, id);
        return value;
    }

    public ResourceKey<Registry<T>> key() {
        return key;
    }

    public ResourceLocation getKey(T value) {
        return ids.get(value);
    }

    public Optional<T> getOptional(ResourceLocation id) {
        return Optional.ofNullable(byId.get(id));
    }

    public T get(ResourceLocation id) {
        return byId.get(id);
    }

    public T get(ResourceKey<T> key) {
        return byId.get(key.location());
    }

    public Collection<T> values() {
        return byId.values();
    }

    public Set<ResourceLocation> keySet() {
        return byId.keySet();
    }

    // Filled by the stand-in's data pack loader (tags/<registry>/*.json).
    public void bindTags(Map<TagKey<T>, Set<T>> loaded) {
        tags.clear();
        tags.putAll(loaded);
    }

    public Set<T> getTagValues(TagKey<T> tag) {
        return tags.getOrDefault(tag, Set.of());
    }
}
