// Stand-in for Minecraft's Minecraft (the client, drawing nothing: a 960x540 window at gui scale 2, so 480x270 gui
// pixels; a screen, the gui and its layers, mouse and keys driven by the host or a test); see stubs/README.md.
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.sounds.SoundManager;
import net.neoforged.neoforge.client.event.ScreenEvent;
import net.neoforged.neoforge.common.NeoForge;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();

    public final Options options = new Options();
    public final Font font = new Font();
    public final MouseHandler mouseHandler = new MouseHandler();
    public final Gui gui;
    public Screen screen;
    public LocalPlayer player;
    public ClientLevel level;
    private final Window window = new Window(960, 540, 2);
    private final SoundManager soundManager = new SoundManager();

    private Minecraft() {
        this.gui = new Gui(this);
    }

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    public Window getWindow() {
        return window;
    }

    public SoundManager getSoundManager() {
        return soundManager;
    }

    /**
     * Null just clears the screen here and the old screen gets no removed() call; Minecraft's
     * setScreen opens the title screen for null when no level is loaded.
     */
    public void setScreen(Screen screen) {
        this.screen = screen;
        if (screen != null) {
            screen.init(this, window.getGuiScaledWidth(), window.getGuiScaledHeight());
        }
    }

    public void tick() {
        gui.tick();
    }

    public GuiGraphics renderFrame() {
        GuiGraphics graphics = new GuiGraphics(this);
        int mouseX = (int) (mouseHandler.xpos() * window.getGuiScaledWidth() / window.getScreenWidth());
        int mouseY = (int) (mouseHandler.ypos() * window.getGuiScaledHeight() / window.getScreenHeight());
        Screen shown = screen;
        if (shown != null) {
            float partialTick = DeltaTracker.ZERO.getGameTimeDeltaPartialTick(false);
            shown.render(graphics, mouseX, mouseY, partialTick);
            NeoForge.EVENT_BUS.post(new ScreenEvent.Render.Post(shown, graphics, mouseX, mouseY));
        } else {
            // The gui is drawn only when no screen is open, while Minecraft draws the gui under an
            // open screen too.
            gui.render(graphics, DeltaTracker.ZERO);
        }
        return graphics;
    }

    public void moveMouse(double guiX, double guiY) {
        mouseHandler.moveTo(guiX * window.getScreenWidth() / window.getGuiScaledWidth(),
                guiY * window.getScreenHeight() / window.getGuiScaledHeight());
    }

    public void click(double guiX, double guiY, int button) {
        moveMouse(guiX, guiY);
        Screen shown = screen;
        if (shown != null && !NeoForge.EVENT_BUS.post(new ScreenEvent.MouseButtonPressed.Pre(shown, guiX, guiY, button)).isCanceled()) {
            shown.mouseClicked(guiX, guiY, button);
        }
    }

    public void scroll(double guiX, double guiY, double deltaY) {
        moveMouse(guiX, guiY);
        Screen shown = screen;
        if (shown != null && !NeoForge.EVENT_BUS.post(new ScreenEvent.MouseScrolled.Pre(shown, guiX, guiY, deltaY)).isCanceled()) {
            shown.mouseScrolled(guiX, guiY, 0.0, deltaY);
        }
    }

    public void pressKey(int key) {
        if (screen != null) {
            screen.keyPressed(key, 0, 0);
        }
    }

    public void typeChar(char c) {
        if (screen != null) {
            screen.charTyped(c, 0);
        }
    }

    public void setKeyDown(int key, boolean down) {
        window.setKeyDown(key, down);
    }
}
