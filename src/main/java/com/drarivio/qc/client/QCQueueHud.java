package com.drarivio.qc.client;

import com.drarivio.qc.network.QueueCancelPayload;
import com.drarivio.qc.network.QueueSyncPayload;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Draws the crafting queue as a gameplay overlay or beside an open screen and turns clicks on rows
 * into cancel requests.
 */
public final class QCQueueHud {
    /**
     * Rebuilt on every draw, so mouseClicked only hits rows from the most recent frame; each entry
     * is the 20-pixel row area in GUI-scaled coordinates.
     */
    private static final List<ClickRect> LAST_RECTS = new ArrayList<>();

    private static final int ROW_HEIGHT = 23;
    private static final int HEADER_HEIGHT = 15;
    private static final int PADDING = 4;
    private static final int HUD_WIDTH = 126;
    private static final int SCREEN_WIDTH = 164;
    private static final int HUD_MAX_ROWS = 6;
    private static final int SCREEN_MAX_ROWS = 8;

    private static final int COLOR_TIME_NORMAL = 0xFFE6E6E6;
    private static final int COLOR_TIME_SOON = 0xFF55FFAA;
    private static final int COLOR_TIME_GROUPED = 0xFF80D8FF;

    private QCQueueHud() {
    }

    public static void clearClickRects() {
        LAST_RECTS.clear();
    }

    public static void render(GuiGraphics graphics, DeltaTracker deltaTracker) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.options.hideGui) return;

        // The HUD overlay is only for normal gameplay; open screens draw their own queue panel.
        if (mc.screen != null) return;

        List<QueueSyncPayload.DisplayEntry> entries = QCClientQueue.entries();
        // Cleared before the empty check, so when the queue empties, clicks stop matching rows
        // that are no longer drawn.
        LAST_RECTS.clear();
        if (entries.isEmpty()) return;

        MousePos mouse = currentMousePos(graphics);
        QueueLayout layout = hudLayout(graphics, entries);
        drawQueue(graphics, layout, entries, false, mouse.x, mouse.y);
    }

    public static void renderForScreen(GuiGraphics graphics) {
        MousePos mouse = currentMousePos(graphics);
        renderForScreen(graphics, mouse.x, mouse.y);
    }

    /**
     * Unlike render, this draws even with a screen open; mouse coordinates must be GUI-scaled.
     */
    public static void renderForScreen(GuiGraphics graphics, int mouseX, int mouseY) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.options.hideGui) return;

        List<QueueSyncPayload.DisplayEntry> entries = QCClientQueue.entries();
        LAST_RECTS.clear();
        if (entries.isEmpty()) return;

        QueueLayout layout = screenLayout(graphics);
        drawQueue(graphics, layout, entries, true, mouseX, mouseY);
    }

    /**
     * Only the left button. The first row hit sends a cancel for that entry id, and true consumes
     * the click.
     */
    public static boolean mouseClicked(double mouseX, double mouseY, int button) {
        if (button != 0) return false;
        for (ClickRect rect : LAST_RECTS) {
            if (rect.contains(mouseX, mouseY)) {
                PacketDistributor.sendToServer(new QueueCancelPayload(rect.id));
                return true;
            }
        }
        return false;
    }

    private static void drawQueue(GuiGraphics graphics, QueueLayout layout, List<QueueSyncPayload.DisplayEntry> entries, boolean showNames, int mouseX, int mouseY) {
        Minecraft mc = Minecraft.getInstance();
        // At least two rows, so an overflowing queue still shows one entry plus the "more" line.
        // For example, maxRows 6 and 9 entries show 5 rows, and entries 5 to 8 are summed into the
        // "more" text.
        int maxRows = Math.max(2, layout.maxRows);
        boolean hasMore = entries.size() > maxRows;
        int rowsToShow = hasMore ? maxRows - 1 : Math.min(entries.size(), maxRows);
        int moreHeight = hasMore ? 14 : 0;
        // This height must match the one worked out in hudLayout, or the chat-avoiding position
        // would be off; with HUD_MAX_ROWS 6 both give the same row count.
        int panelHeight = HEADER_HEIGHT + 4 + rowsToShow * ROW_HEIGHT + moreHeight + PADDING;

        graphics.pose().pushPose();
        // Push the panel above other GUI elements.
        graphics.pose().translate(0, 0, 900);

        graphics.fill(layout.x, layout.y, layout.x + layout.width, layout.y + panelHeight, 0xEE101010);
        graphics.fill(layout.x, layout.y, layout.x + layout.width, layout.y + HEADER_HEIGHT, 0xFF202020);
        graphics.fill(layout.x, layout.y + HEADER_HEIGHT, layout.x + layout.width, layout.y + HEADER_HEIGHT + 1, 0xFF55AAAA);
        graphics.drawString(mc.font, "Crafting Queue", layout.x + 5, layout.y + 4, 0xFFE8FFFF, false);

        int rowY = layout.y + HEADER_HEIGHT + 4;
        QueueSyncPayload.DisplayEntry hoveredEntry = null;
        for (int i = 0; i < rowsToShow; i++) {
            QueueSyncPayload.DisplayEntry entry = entries.get(i);
            int rowX = layout.x + 4;
            int rowWidth = layout.width - 8;
            boolean hovered = inside(mouseX, mouseY, rowX, rowY, rowWidth, 20);
            drawEntryRow(graphics, entry, rowX, rowY, rowWidth, showNames, hovered);
            // The rect is 20 pixels tall, not ROW_HEIGHT, so the 3-pixel gaps between rows do not
            // cancel anything.
            LAST_RECTS.add(new ClickRect(entry.id(), rowX, rowY, rowWidth, 20));
            if (hovered) hoveredEntry = entry;
            rowY += ROW_HEIGHT;
        }

        if (hasMore) {
            int hiddenAmount = hiddenAmount(entries, rowsToShow);
            String text = "And " + compactAmount(hiddenAmount) + " more crafting...";
            // The cut is narrower than the check so the appended ellipsis still fits.
            if (mc.font.width(text) > layout.width - 10) {
                text = mc.font.plainSubstrByWidth(text, layout.width - 13) + "...";
            }
            graphics.drawString(mc.font, text, layout.x + 6, rowY + 2, 0xFFAAAAAA, false);
        }

        if (hoveredEntry != null) {
            drawCancelTooltip(graphics, hoveredEntry, mouseX, mouseY);
        }

        graphics.pose().popPose();
    }

    private static void drawEntryRow(GuiGraphics graphics, QueueSyncPayload.DisplayEntry entry, int x, int y, int width, boolean showName, boolean hovered) {
        Minecraft mc = Minecraft.getInstance();
        ItemStack stack = entry.stack();

        graphics.fill(x, y, x + width, y + 20, hovered ? 0xCC333333 : 0xAA1A1A1A);
        graphics.fill(x, y, x + width, y + 1, hovered ? 0x8855AAAA : 0x55333333);
        graphics.fill(x, y + 19, x + width, y + 20, 0x55000000);

        graphics.renderItem(stack, x + 2, y + 2);
        // Shows the whole queued amount, not the stack count.
        graphics.renderItemDecorations(mc.font, stack, x + 2, y + 2, compactAmount(entry.totalAmount()));

        drawTimerOverlay(graphics, x + 2, y + 2, entry.timerTicks(), entry.ticksRemaining());

        int operationsRemaining = operationsRemaining(entry);
        // More than one craft left shows the full remaining time, then the current item's time.
        boolean grouped = operationsRemaining > 1;
        String itemTime = formatTime(entry.ticksRemaining());
        String time = grouped
                ? formatTime(fullRemainingTicks(entry, operationsRemaining)) + " - " + itemTime
                : itemTime;
        // 20 ticks or less is one second.
        int timeColor = grouped ? COLOR_TIME_GROUPED : (entry.ticksRemaining() <= 20 ? COLOR_TIME_SOON : COLOR_TIME_NORMAL);

        if (showName) {
            String name = stack.getHoverName().getString();
            int nameWidth = width - 31;
            if (mc.font.width(name) > nameWidth) {
                // The 12-pixel floor keeps part of the name in very narrow rows.
                name = mc.font.plainSubstrByWidth(name, Math.max(12, nameWidth - 3)) + "...";
            }
            graphics.drawString(mc.font, name, x + 23, y + 3, 0xFFFFFFFF, false);

            if (mc.font.width(time) > width - 29) {
                time = mc.font.plainSubstrByWidth(time, width - 32) + "...";
            }
            graphics.drawString(mc.font, time, x + 23, y + 12, timeColor, false);
        } else {
            if (mc.font.width(time) > width - 28) {
                time = mc.font.plainSubstrByWidth(time, width - 31) + "...";
            }
            graphics.drawString(mc.font, time, x + 24, y + 7, timeColor, false);
        }
    }

    private static void drawTimerOverlay(GuiGraphics graphics, int x, int y, int timerTicks, int ticksRemaining) {
        // A zero or negative timer would divide by zero, so no overlay is drawn.
        if (timerTicks <= 0) return;
        // For example, a 100-tick timer with 25 left darkens the top 4 pixels and fills 12 pixels
        // of the bar.
        float remaining = Mth.clamp((float) ticksRemaining / timerTicks, 0.0f, 1.0f);
        float progress = 1.0f - remaining;
        int remainingOverlayHeight = Mth.ceil(16.0f * remaining);
        int progressWidth = Mth.ceil(16.0f * progress);

        // Darken the remaining part of the icon and draw a progress bar along its bottom edge.
        graphics.fill(x, y, x + 16, y + remainingOverlayHeight, 0x88000000);
        graphics.fill(x, y + 15, x + progressWidth, y + 16, 0xAA55FFAA);

        // White outline around the icon.
        graphics.fill(x - 1, y - 1, x + 17, y, 0xAAFFFFFF);
        graphics.fill(x - 1, y + 16, x + 17, y + 17, 0xAAFFFFFF);
        graphics.fill(x - 1, y - 1, x, y + 17, 0xAAFFFFFF);
        graphics.fill(x + 16, y - 1, x + 17, y + 17, 0xAAFFFFFF);
    }

    private static void drawCancelTooltip(GuiGraphics graphics, QueueSyncPayload.DisplayEntry entry, int mouseX, int mouseY) {
        Minecraft mc = Minecraft.getInstance();
        String time = operationsRemaining(entry) > 1
                ? "Total: " + formatTime(fullRemainingTicks(entry, operationsRemaining(entry)))
                : "Time: " + formatTime(entry.ticksRemaining());
        List<Component> lines = List.of(Component.literal("Click to cancel"), Component.literal(time));
        graphics.renderComponentTooltip(mc.font, lines, mouseX, mouseY);
    }

    private static QueueLayout hudLayout(GuiGraphics graphics, List<QueueSyncPayload.DisplayEntry> entries) {
        int rows = Math.min(HUD_MAX_ROWS, entries.size());
        boolean hasMore = entries.size() > HUD_MAX_ROWS;
        int rowsToShow = hasMore ? Math.max(1, rows - 1) : rows;
        int panelHeight = HEADER_HEIGHT + 4 + rowsToShow * ROW_HEIGHT + (hasMore ? 14 : 0) + PADDING;

        int x = 6;
        int normalY = graphics.guiHeight() - panelHeight - 6;
        int chatBottomOffset = chatBottomOffset(graphics);
        int y = normalY;
        // With chat showing, Math.min picks the higher of the two positions so the panel sits
        // above the chat.
        if (chatBottomOffset > 0) {
            int chatSafeY = graphics.guiHeight() - chatBottomOffset - panelHeight;
            y = Math.min(normalY, chatSafeY);
        }
        // Keeps the top on screen even if the panel then overlaps the chat.
        y = Math.max(6, y);
        return new QueueLayout(x, y, HUD_WIDTH, HUD_MAX_ROWS);
    }

    private static QueueLayout screenLayout(GuiGraphics graphics) {
        Minecraft mc = Minecraft.getInstance();
        int screenWidth = graphics.guiWidth();
        int screenHeight = graphics.guiHeight();

        int x = 6;
        int y = 6;
        int width = SCREEN_WIDTH;

        if (mc.screen instanceof AbstractContainerScreen<?> containerScreen) {
            int guiLeft = containerScreen.getGuiLeft();
            int guiTop = containerScreen.getGuiTop();
            int guiWidth = containerScreen.getXSize();
            int guiHeight = containerScreen.getYSize();
            int guiRight = guiLeft + guiWidth;

            // Leaves at least 70 pixels below the panel top.
            y = Mth.clamp(guiTop, 4, Math.max(4, screenHeight - 70));
            // Prefers the left of the menu, then the right, each with a 6-pixel gap and margin.
            if (guiLeft >= width + 10) {
                x = guiLeft - width - 6;
            } else if (guiRight + width + 6 <= screenWidth - 4) {
                x = guiRight + 6;
            } else {
                // No room beside the menu: place it below, or at the top if it would not fit.
                x = 6;
                y = guiTop + guiHeight + 6;
                if (y + 90 > screenHeight) y = 6;
            }
        }

        // For example, screen height 240 and y 6 give 226 available, (226 - 15 - 8) / 23 = 8 rows,
        // capped at SCREEN_MAX_ROWS.
        int availableHeight = Math.max(70, screenHeight - y - 8);
        int maxRowsByHeight = Math.max(2, (availableHeight - HEADER_HEIGHT - 8) / ROW_HEIGHT);
        int maxRows = Math.min(SCREEN_MAX_ROWS, maxRowsByHeight);
        return new QueueLayout(x, y, width, maxRows);
    }

    /**
     * Chat state is read by method and field name via reflection, and every failure falls back, so
     * the HUD still draws. For example, 10 visible lines at line height 9 and scale 1 give 40 + 90
     * + 6 = 136.
     */
    private static int chatBottomOffset(GuiGraphics graphics) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.gui == null || mc.gui.getChat() == null) return 0;
        Object chat = mc.gui.getChat();

        int visibleLines = visibleChatLines(mc, chat);
        if (visibleLines <= 0) return 0;

        double scale = invokeDouble(chat, "getScale", 1.0D);
        int lineHeight = invokeInt(chat, "getLineHeight", 9);
        int chatHeight = Mth.ceil((float) (visibleLines * lineHeight * scale));
        int vanillaChatBottomGap = 40;
        return vanillaChatBottomGap + chatHeight + 6;
    }

    /**
     * Focused chat counts up to its full height even when empty. Unfocused chat counts only lines
     * added less than 200 ticks ago, capped at the chat height.
     */
    private static int visibleChatLines(Minecraft mc, Object chat) {
        boolean focused = invokeBoolean(chat, "isChatFocused", false);
        int maxLines = maxChatLines(chat);
        List<?> lines = readListField(chat, "trimmedMessages");

        if (lines == null || lines.isEmpty()) return focused ? maxLines : 0;
        if (focused) return Math.min(maxLines, lines.size());

        int currentTick = currentGuiTicks(mc);
        // Without a readable tick count no line can be aged, so unfocused chat counts as hidden.
        if (currentTick <= 0) return 0;

        int visible = 0;
        for (Object line : lines) {
            // Integer.MIN_VALUE marks an unreadable time, and such lines are skipped instead of
            // counted.
            int addedTime = readIntMember(line, "addedTime", Integer.MIN_VALUE);
            if (addedTime == Integer.MIN_VALUE) continue;
            if (currentTick - addedTime < 200) visible++;
        }
        return Math.min(maxLines, visible);
    }

    private static int maxChatLines(Object chat) {
        int height = invokeInt(chat, "getHeight", 0);
        int lineHeight = Math.max(1, invokeInt(chat, "getLineHeight", 9));
        if (height <= 0) return 0;
        return Math.max(0, height / lineHeight);
    }

    private static int currentGuiTicks(Minecraft mc) {
        try {
            Method method = mc.gui.getClass().getMethod("getGuiTicks");
            Object result = method.invoke(mc.gui);
            if (!(result instanceof Number number)) return 0;
            return number.intValue();
        } catch (Throwable ignored) {
            return 0;
        }
    }

    /**
     * getDeclaredField only sees fields declared on the runtime class itself; any failure or
     * non-list value yields null.
     */
    private static List<?> readListField(Object target, String fieldName) {
        try {
            Field field = target.getClass().getDeclaredField(fieldName);
            field.setAccessible(true);
            Object value = field.get(target);
            if (!(value instanceof List<?> list)) return null;
            return list;
        } catch (Throwable ignored) {
            return null;
        }
    }

    /**
     * Tries a public no-argument method first, then a field declared on the class, and returns the
     * fallback if neither gives a number.
     */
    private static int readIntMember(Object target, String name, int fallback) {
        try {
            Method method = target.getClass().getMethod(name);
            Object result = method.invoke(target);
            if (result instanceof Number number) return number.intValue();
        } catch (Throwable ignored) {
            // Fall back to field access below.
        }

        try {
            Field field = target.getClass().getDeclaredField(name);
            field.setAccessible(true);
            Object result = field.get(target);
            if (!(result instanceof Number number)) return fallback;
            return number.intValue();
        } catch (Throwable ignored) {
            return fallback;
        }
    }

    private static int invokeInt(Object target, String methodName, int fallback) {
        try {
            Method method = target.getClass().getMethod(methodName);
            Object result = method.invoke(target);
            if (!(result instanceof Number number)) return fallback;
            return number.intValue();
        } catch (Throwable ignored) {
            return fallback;
        }
    }

    private static double invokeDouble(Object target, String methodName, double fallback) {
        try {
            Method method = target.getClass().getMethod(methodName);
            Object result = method.invoke(target);
            if (!(result instanceof Number number)) return fallback;
            return number.doubleValue();
        } catch (Throwable ignored) {
            return fallback;
        }
    }

    private static boolean invokeBoolean(Object target, String methodName, boolean fallback) {
        try {
            Method method = target.getClass().getMethod(methodName);
            Object result = method.invoke(target);
            if (!(result instanceof Boolean bool)) return fallback;
            return bool;
        } catch (Throwable ignored) {
            return fallback;
        }
    }

    /**
     * Counts crafts still to run, with zero counts treated as 1. For example, 4 items per craft
     * and 10 total give ceil(2.5) = 3.
     */
    private static int operationsRemaining(QueueSyncPayload.DisplayEntry entry) {
        int perOperation = Math.max(1, entry.stack().getCount());
        int total = Math.max(1, entry.totalAmount());
        return Math.max(1, Mth.ceil((float) total / perOperation));
    }

    /**
     * For example, 30 ticks left, 3 operations and a 100-tick timer give 30 + 2 * 100 = 230 ticks.
     */
    private static int fullRemainingTicks(QueueSyncPayload.DisplayEntry entry, int operationsRemaining) {
        if (operationsRemaining <= 1) return Math.max(0, entry.ticksRemaining());
        return Math.max(0, entry.ticksRemaining()) + Math.max(0, operationsRemaining - 1) * Math.max(1, entry.timerTicks());
    }

    private static int hiddenAmount(List<QueueSyncPayload.DisplayEntry> entries, int startIndex) {
        int total = 0;
        for (int i = startIndex; i < entries.size(); i++) {
            total += Math.max(1, entries.get(i).totalAmount());
        }
        return total;
    }

    /**
     * Truncates rather than rounds, and amounts of 1 or less show no label. For example, 9999
     * gives "9999", 12345 gives "12k", and 2500000 gives "2m".
     */
    private static String compactAmount(int amount) {
        if (amount <= 1) return "";
        if (amount >= 1_000_000) return amount / 1_000_000 + "m";
        if (amount >= 10_000) return amount / 1_000 + "k";
        return Integer.toString(amount);
    }

    /**
     * Assumes 20 ticks per second; Locale.ROOT keeps the decimal point. For example, 50 gives
     * "2.5s", 201 gives "11s", and 1250 gives "1:03".
     */
    private static String formatTime(int ticks) {
        if (ticks <= 0) return "done";
        double seconds = ticks / 20.0;
        if (seconds < 10.0) return String.format(Locale.ROOT, "%.1fs", seconds);

        int roundedSeconds = Math.max(1, (int) Math.ceil(seconds));
        if (roundedSeconds < 60) return roundedSeconds + "s";
        int minutes = roundedSeconds / 60;
        int remainingSeconds = roundedSeconds % 60;
        return minutes + ":" + String.format(Locale.ROOT, "%02d", remainingSeconds);
    }

    /**
     * Scales raw window pixels to GUI coordinates, truncating, for callers that get no mouse
     * position.
     */
    private static MousePos currentMousePos(GuiGraphics graphics) {
        Minecraft mc = Minecraft.getInstance();
        double rawX = mc.mouseHandler.xpos();
        double rawY = mc.mouseHandler.ypos();
        int guiX = (int) (rawX * graphics.guiWidth() / mc.getWindow().getScreenWidth());
        int guiY = (int) (rawY * graphics.guiHeight() / mc.getWindow().getScreenHeight());
        return new MousePos(guiX, guiY);
    }

    private static boolean inside(double mouseX, double mouseY, int x, int y, int w, int h) {
        // Half-open bounds, matching ClickRect.contains.
        return mouseX >= x && mouseX < x + w && mouseY >= y && mouseY < y + h;
    }

    private record MousePos(int x, int y) {
    }

    private record QueueLayout(int x, int y, int width, int maxRows) {
    }

    private record ClickRect(int id, int x, int y, int width, int height) {
        boolean contains(double mouseX, double mouseY) {
            return mouseX >= x && mouseX < x + width && mouseY >= y && mouseY < y + height;
        }
    }
}
