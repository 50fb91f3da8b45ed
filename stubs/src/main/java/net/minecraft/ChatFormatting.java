// Stand-in for Minecraft's ChatFormatting: see stubs/README.md.
package net.minecraft;

public enum ChatFormatting {
    AQUA(0x55FFFF);

    private final int color;

    ChatFormatting(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }
}
