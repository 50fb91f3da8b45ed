// Stand-in for NeoForge's Dist: see stubs/README.md.
package net.neoforged.api.distmarker;

public enum Dist {
    CLIENT,
    DEDICATED_SERVER
}
