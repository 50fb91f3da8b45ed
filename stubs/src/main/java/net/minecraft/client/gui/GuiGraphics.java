// Stand-in for Minecraft's GuiGraphics: draws nothing, records what is drawn (with the pose's translation applied) so
// that a test or the start can read the screen back; see stubs/README.md.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

public class GuiGraphics {
    public record Text(String text, int x, int y, int color, float z) {
    }

    public record Fill(int minX, int minY, int maxX, int maxY, int color, float z) {
    }

    public record ItemIcon(ItemStack stack, int x, int y, float z) {
    }

    public record TooltipBox(List<String> lines, int x, int y) {
    }

    private final Minecraft minecraft;
    private final PoseStack pose = new PoseStack();
    private final List<Object> drawn = new ArrayList<>();

    public GuiGraphics(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    public int guiWidth() {
        return minecraft.getWindow().getGuiScaledWidth();
    }

    public int guiHeight() {
        return minecraft.getWindow().getGuiScaledHeight();
    }

    public PoseStack pose() {
        return pose;
    }

    public void fill(int minX, int minY, int maxX, int maxY, int color) {
        float[] at = pose.translation();
        drawn.add(new Fill((int) at[0] + Math.min(minX, maxX), (int) at[1] + Math.min(minY, maxY),
                (int) at[0] + Math.max(minX, maxX), (int) at[1] + Math.max(minY, maxY), color, at[2]));
    }

    public int drawString(Font font, String text, int x, int y, int color, boolean dropShadow) {
        float[] at = pose.translation();
        drawn.add(new Text(text, (int) at[0] + x, (int) at[1] + y, color, at[2]));
        return x + font.width(text) + (dropShadow ? 1 : 0);
    }

    public int drawString(Font font, Component text, int x, int y, int color, boolean dropShadow) {
        int shown = text.getStyle() != null ? 0xFF000000 | text.getStyle().getColor() : color;
        return drawString(font, text.getString(), x, y, shown, dropShadow);
    }

    public void renderItem(ItemStack stack, int x, int y) {
        if (!stack.isEmpty()) {
            float[] at = pose.translation();
            drawn.add(new ItemIcon(stack.copy(), (int) at[0] + x, (int) at[1] + y, at[2]));
        }
    }

    /**
     * Only the count text is recorded; Minecraft also draws the durability bar and cooldown
     * overlay here.
     */
    public void renderItemDecorations(Font font, ItemStack stack, int x, int y, String countText) {
        if (stack.isEmpty()) {
            return;
        }
        String shown = countText != null ? countText : stack.getCount() != 1 ? String.valueOf(stack.getCount()) : "";
        if (!shown.isEmpty()) {
            drawString(font, shown, x + 17 - font.width(shown), y + 9, 0xFFFFFFFF, true);
        }
    }

    public void renderTooltip(Font font, ItemStack stack, int mouseX, int mouseY) {
        renderComponentTooltip(font, Screen.getTooltipFromItem(minecraft, stack), mouseX, mouseY);
    }

    /**
     * The box is recorded at the mouse point itself; Minecraft offsets the tooltip from the mouse
     * and keeps it on the screen.
     */
    public void renderComponentTooltip(Font font, List<Component> lines, int mouseX, int mouseY) {
        if (!lines.isEmpty()) {
            float[] at = pose.translation();
            drawn.add(new TooltipBox(lines.stream().map(Component::getString).toList(), (int) at[0] + mouseX, (int) at[1] + mouseY));
        }
    }

    public List<Object> records() {
        return List.copyOf(drawn);
    }

    public <T> List<T> records(Class<T> type) {
        return drawn.stream().filter(type::isInstance).map(type::cast).toList();
    }

    public List<String> texts() {
        List<String> texts = new ArrayList<>();
        for (Object record : drawn) {
            if (record instanceof Text text) {
                texts.add(text.text());
            } else if (record instanceof TooltipBox tooltip) {
                texts.addAll(tooltip.lines());
            }
        }
        return texts;
    }
}
