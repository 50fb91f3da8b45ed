// Stand-in for Minecraft's SimpleSoundInstance: see stubs/README.md.
package net.minecraft.client.resources.sounds;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;

public record SimpleSoundInstance(ResourceLocation getLocation) implements SoundInstance {
    /**
     * The pitch is dropped; Minecraft's forUI keeps it in the sound instance it plays.
     */
    public static SimpleSoundInstance forUI(SoundEvent sound, float pitch) {
        return new SimpleSoundInstance(sound.getLocation());
    }
}
