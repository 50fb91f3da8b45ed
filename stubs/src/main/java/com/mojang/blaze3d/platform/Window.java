// Stand-in for Minecraft's Window: a fixed-size window with no display, holding which keys are down; see stubs/README.md.
package com.mojang.blaze3d.platform;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class Window {
    private static final Map<Long, Window> OPEN = new HashMap<>();

    private final long handle = OPEN.size() + 1L;
    private final int screenWidth;
    private final int screenHeight;
    private final int guiScale;
    private final Set<Integer> keysDown = new HashSet<>();

    public Window(int screenWidth, int screenHeight, int guiScale) {
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
        this.guiScale = guiScale;
        OPEN.put(handle, this);
    }

    public static Window byHandle(long handle) {
        return OPEN.get(handle);
    }

    public long getWindow() {
        return handle;
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    public int getScreenHeight() {
        return screenHeight;
    }

    /**
     * Truncates (961 at scale 2 gives 480), while Minecraft's Window rounds a fractional gui size
     * up, to 481.
     */
    public int getGuiScaledWidth() {
        return screenWidth / guiScale;
    }

    public int getGuiScaledHeight() {
        return screenHeight / guiScale;
    }

    public void setKeyDown(int key, boolean down) {
        if (down) {
            keysDown.add(key);
        } else {
            keysDown.remove(key);
        }
    }

    public boolean isKeyDown(int key) {
        return keysDown.contains(key);
    }
}
