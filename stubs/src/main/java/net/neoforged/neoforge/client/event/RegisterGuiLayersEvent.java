// Stand-in for NeoForge's RegisterGuiLayersEvent: layers go to Minecraft's Gui, drawn in order each frame with no
// screen open; see stubs/README.md.
package net.neoforged.neoforge.client.event;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.LayeredDraw;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.Event;

public class RegisterGuiLayersEvent extends Event {
    public void registerAboveAll(ResourceLocation id, LayeredDraw.Layer layer) {
        Minecraft.getInstance().gui.addLayer(id, layer);
    }
}
