// Stand-in for Minecraft's ChatComponent (draws nothing): keeps the messages received, and their lines wrapped to the
// chat width, newest first, each with the gui tick it came in. See stubs/README.md.
package net.minecraft.client.gui.components;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.network.chat.Component;

public class ChatComponent {
    private static final int MAX_LINES_KEPT = 100;
    private static final int WIDTH = 320;

    private final Minecraft minecraft;
    private final List<Component> allMessages = new ArrayList<>();
    private final List<Line> trimmedMessages = new ArrayList<>();

    public ChatComponent(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    public void addMessage(Component message) {
        allMessages.add(message);
        Font font = minecraft.font;
        int addedTime = minecraft.gui.getGuiTicks();
        List<String> wrapped = new ArrayList<>();
        for (String paragraph : message.getString().split("\n", -1)) {
            String rest = paragraph;
            do {
                String part = font.plainSubstrByWidth(rest, (int) (WIDTH / getScale()));
                wrapped.add(part);
                rest = rest.substring(part.length());
            } while (!rest.isEmpty());
        }
        for (String part : wrapped) {
            trimmedMessages.add(0, new Line(addedTime, part));
        }
        while (trimmedMessages.size() > MAX_LINES_KEPT) {
            trimmedMessages.remove(trimmedMessages.size() - 1);
        }
    }

    public List<Component> getMessages() {
        return Collections.unmodifiableList(allMessages);
    }

    public double getScale() {
        return 1.0;
    }

    public int getLineHeight() {
        return minecraft.font.lineHeight;
    }

    public boolean isChatFocused() {
        // The stand-in has no chat screen to type in, so the chat is never focused.
        return false;
    }

    public int getHeight() {
        return isChatFocused() ? 180 : 90;
    }

    public record Line(int addedTime, String text) {
    }
}
