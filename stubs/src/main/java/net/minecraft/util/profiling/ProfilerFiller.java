// Stand-in for Minecraft's ProfilerFiller: see stubs/README.md.
package net.minecraft.util.profiling;

public interface ProfilerFiller {
    ProfilerFiller INACTIVE = new ProfilerFiller() {
    };
}
