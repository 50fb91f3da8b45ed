// Stand-in for Minecraft's SoundEvents (only the sounds the mod plays): see stubs/README.md.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public final class SoundEvents {
    public static final SoundEvent EXPERIENCE_ORB_PICKUP = SoundEvent.createVariableRangeEvent(ResourceLocation.withDefaultNamespace("entity.experience_orb.pickup"));

    private SoundEvents() {
    }
}
