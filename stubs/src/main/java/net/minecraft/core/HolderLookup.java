// Stand-in for Minecraft's HolderLookup: see stubs/README.md.
package net.minecraft.core;

public interface HolderLookup {
    // The stand-in has one fixed set of registries, so one provider serves every lookup.
    Provider BUILT_IN = new Provider() {
    };

    interface Provider {
    }
}
