// Stand-in for Minecraft's KeyMapping (a key bound by its GLFW key code): see stubs/README.md.
package net.minecraft.client;

public class KeyMapping {
    private final int keyCode;

    public KeyMapping(String name, int keyCode, String category) {
        this.keyCode = keyCode;
    }

    public boolean matches(int keyCode, int scanCode) {
        // scanCode is ignored here; Minecraft compares it when keyCode is unknown.
        return keyCode == this.keyCode;
    }
}
