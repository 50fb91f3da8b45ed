// Stand-in for Minecraft's BlockPos: see stubs/README.md.
package net.minecraft.core;

public record BlockPos(int getX, int getY, int getZ) {
}
