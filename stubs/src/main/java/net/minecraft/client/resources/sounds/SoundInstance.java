// Stand-in for Minecraft's SoundInstance (one playing of a sound): see stubs/README.md.
package net.minecraft.client.resources.sounds;

import net.minecraft.resources.ResourceLocation;

public interface SoundInstance {
    ResourceLocation getLocation();
}
