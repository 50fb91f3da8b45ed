/*
 * Rebuilds the craft-time table on each data reload from the JSON files that the base listener
 * collects under the queued_craft_times folder of data packs, passing each file's root object to
 * QCCraftTimes. The table is reset first, so values from a removed or edited pack do not linger,
 * and files naming the same key overwrite one another through plain map puts.
 */
package com.drarivio.qc.crafting;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.drarivio.qc.QcMod;

import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.SimpleJsonResourceReloadListener;
import net.minecraft.util.profiling.ProfilerFiller;

public class QCCraftTimeReloadListener extends SimpleJsonResourceReloadListener {
    private static final Gson GSON = new Gson();

    public QCCraftTimeReloadListener() {
        super(GSON, "queued_craft_times");
    }

    @Override
    protected void apply(Map<ResourceLocation, JsonElement> files, ResourceManager resourceManager, ProfilerFiller profiler) {
        QCCraftTimes.clearToDefaults();

        QcMod.LOGGER.info("[Queued Craft] Reloading craft times. Found {} json file(s).", files.size());

        for (var entry : files.entrySet()) {
            ResourceLocation fileId = entry.getKey();
            JsonElement json = entry.getValue();

            // A file whose root is an array or a primitive is skipped with a warning instead of
            // failing the whole reload.
            if (!json.isJsonObject()) {
                QcMod.LOGGER.warn("[Queued Craft] Skipping {}, root is not a JSON object.", fileId);
                continue;
            }

            JsonObject root = json.getAsJsonObject();
            QcMod.LOGGER.info("[Queued Craft] Reading craft-time file: {}", fileId);
            QCCraftTimes.readJson(root);
        }

        QcMod.LOGGER.info("[Queued Craft] Loaded craft times: default={} ticks, recipes={}, items={}, tags={}",
                QCCraftTimes.defaultTicks(),
                QCCraftTimes.recipeCount(),
                QCCraftTimes.itemCount(),
                QCCraftTimes.tagCount()
        );
    }
}
