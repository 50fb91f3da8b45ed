// Stand-in for Minecraft's PreparableReloadListener (reloads at once, not in stages): see stubs/README.md.
package net.minecraft.server.packs.resources;

public interface PreparableReloadListener {
    void reload(ResourceManager resourceManager);
}
