// Stand-in for Minecraft's SimpleJsonResourceReloadListener: see stubs/README.md.
package net.minecraft.server.packs.resources;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.profiling.ProfilerFiller;

public abstract class SimpleJsonResourceReloadListener implements PreparableReloadListener {
    private final Gson gson;
    private final String directory;

    protected SimpleJsonResourceReloadListener(Gson gson, String directory) {
        this.gson = gson;
        this.directory = directory;
    }

    protected abstract void apply(Map<ResourceLocation, JsonElement> files, ResourceManager resourceManager, ProfilerFiller profiler);

    @Override
    public void reload(ResourceManager resourceManager) {
        Map<ResourceLocation, JsonElement> files = new LinkedHashMap<>();
        // An unparsable file throws and ends the whole reload; Minecraft logs it and skips just
        // that file.
        resourceManager.listResources(directory, ".json").forEach((id, text) -> files.put(id, gson.fromJson(text, JsonElement.class)));
        apply(files, resourceManager, ProfilerFiller.INACTIVE);
    }
}
