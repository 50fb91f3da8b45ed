// Stand-in for Minecraft's MouseHandler: the pointer's position in window pixels; see stubs/README.md.
package net.minecraft.client;

public class MouseHandler {
    private double xpos;
    private double ypos;

    public double xpos() {
        return xpos;
    }

    public double ypos() {
        return ypos;
    }

    void moveTo(double x, double y) {
        xpos = x;
        ypos = y;
    }
}
