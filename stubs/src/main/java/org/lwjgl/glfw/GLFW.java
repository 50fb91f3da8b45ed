// Stand-in for GLFW (LWJGL): key state comes from the stand-in window, since real GLFW needs a display; see stubs/README.md.
package org.lwjgl.glfw;

import com.mojang.blaze3d.platform.Window;

public final class GLFW {
    public static final int GLFW_RELEASE = 0;
    public static final int GLFW_PRESS = 1;
    public static final int GLFW_KEY_SPACE = 32;
    public static final int GLFW_KEY_E = 69;
    public static final int GLFW_KEY_ESCAPE = 256;
    public static final int GLFW_KEY_ENTER = 257;
    public static final int GLFW_KEY_BACKSPACE = 259;
    public static final int GLFW_KEY_DELETE = 261;
    public static final int GLFW_KEY_LEFT_SHIFT = 340;
    public static final int GLFW_KEY_RIGHT_SHIFT = 344;

    private GLFW() {
    }

    public static int glfwGetKey(long window, int key) {
        Window open = Window.byHandle(window);
        return open != null && open.isKeyDown(key) ? GLFW_PRESS : GLFW_RELEASE;
    }
}
