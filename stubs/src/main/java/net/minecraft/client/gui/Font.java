// Stand-in for Minecraft's Font: every character is 6 gui pixels wide, lines are 9 high; see stubs/README.md.
package net.minecraft.client.gui;

import net.minecraft.network.chat.Component;

public class Font {
    public static final int CHAR_WIDTH = 6;
    public final int lineHeight = 9;

    public int width(String text) {
        return text.codePointCount(0, text.length()) * CHAR_WIDTH;
    }

    public int width(Component text) {
        return width(text.getString());
    }

    public String plainSubstrByWidth(String text, int maxWidth) {
        int fits = Math.max(0, maxWidth / CHAR_WIDTH);
        int codePoints = text.codePointCount(0, text.length());
        return fits >= codePoints ? text : text.substring(0, text.offsetByCodePoints(0, fits));
    }
}
