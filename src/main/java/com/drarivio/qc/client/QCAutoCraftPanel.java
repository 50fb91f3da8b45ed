/*
 * Client-side side panel for a container screen that lists the player's unlocked crafting recipes,
 * filters them by typed text, and sends a craft request to the server on left click. Each visible
 * row asks the server for a preview (craftable batches, total time, raw cost). Replies are cached
 * in static maps keyed by output item id, each tagged with an inventory fingerprint, so replies
 * computed against an older inventory are ignored. The owning screen must forward render, click,
 * scroll, key and char events, and each handler returns whether the panel consumed the event.
 * Holding shift freezes the detail popup on one row so its ingredient grids can be hovered for
 * tooltips.
 */
package com.drarivio.qc.client;

import com.drarivio.qc.network.AutoCraftPreviewPayload;
import com.drarivio.qc.network.AutoCraftPreviewRequestPayload;
import com.drarivio.qc.network.AutoCraftRequestPayload;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.neoforged.neoforge.network.PacketDistributor;

import org.lwjgl.glfw.GLFW;

public class QCAutoCraftPanel {
    /**
     * Width in pixels of both the panel and the popup; list rows are WIDTH - 12 wide, leaving 6 px
     * margins on each side.
     */
    private static final int WIDTH = 174;
    /**
     * Row height shared by render and mouseClicked, so drawing and hit testing stay in line only
     * while both use it.
     */
    private static final int ROW_HEIGHT = 22;

    /**
     * Static, so cached previews are shared by every panel instance and outlive a closed screen
     * until clearPreviewCache or a per-item removal drops them.
     */
    private static final Map<ResourceLocation, Preview> PREVIEWS = new HashMap<>();
    /**
     * Millisecond time of the last preview request per output item, read by requestPreview to
     * throttle resends.
     */
    private static final Map<ResourceLocation, Long> LAST_PREVIEW_REQUEST = new HashMap<>();
    /**
     * Fingerprint current when each request went out; receivePreview stamps the reply with this
     * value rather than the fingerprint at arrival time.
     */
    private static final Map<ResourceLocation, Long> PREVIEW_REQUEST_FINGERPRINT = new HashMap<>();

    private final AbstractContainerScreen<?> parent;

    private boolean open = false;
    private String search = "";
    private int scroll = 0;
    private long lastRefreshMillis = 0L;
    /**
     * Starts at Long.MIN_VALUE, which normally differs from a real fingerprint, so the first
     * render with a player clears the preview cache.
     */
    private long lastInventoryFingerprint = Long.MIN_VALUE;

    private List<Entry> entries = new ArrayList<>();
    private Entry hoveredEntry = null;
    /**
     * Row frozen by shift, with the mouse position at lock time kept so the popup stays put while
     * the real cursor moves over it.
     */
    private Entry lockedEntry = null;
    /**
     * Shift state from the previous frame; a lock is taken only on the frame where shift goes from
     * released to held.
     */
    private boolean wasShiftDown = false;
    private int lockedMouseX = 0;
    private int lockedMouseY = 0;

    public QCAutoCraftPanel(AbstractContainerScreen<?> parent) {
        this.parent = parent;
    }

    /**
     * A reply with no recorded request gets Long.MIN_VALUE and so never matches a live fingerprint
     * in previewFor. The raw cost is merged per item before storing.
     */
    public static void receivePreview(AutoCraftPreviewPayload payload) {
        long inventoryFingerprint = PREVIEW_REQUEST_FINGERPRINT.getOrDefault(payload.itemId(), Long.MIN_VALUE);
        PREVIEWS.put(
                payload.itemId(),
                new Preview(
                        payload.success(),
                        payload.outputPerCraft(),
                        payload.totalTimeTicks(),
                        payload.craftableBatches(),
                        compact(payload.rawCost()),
                        payload.error(),
                        inventoryFingerprint
                )
        );
    }

    /**
     * Polls both shift keys on the GLFW window directly and falls back to Screen.hasShiftDown only
     * when there is no window.
     */
    private static boolean isShiftDown() {
        Minecraft mc = Minecraft.getInstance();
        if (mc.getWindow() == null) {
            return Screen.hasShiftDown();
        }
        long window = mc.getWindow().getWindow();
        return GLFW.glfwGetKey(
                window,
                GLFW.GLFW_KEY_LEFT_SHIFT
        ) == GLFW.GLFW_PRESS
                || GLFW.glfwGetKey(
                window,
                GLFW.GLFW_KEY_RIGHT_SHIFT
        ) == GLFW.GLFW_PRESS;
    }

    private static boolean searchCursorVisible() {
        // Alternates every 500 ms; at 1250 ms, 1250 / 500 = 2 is even and the cursor shows, while
        // at 1700 ms the quotient is 3 and it hides.
        return (System.currentTimeMillis() / 500L) % 2L == 0L;
    }

    public boolean isOpen() {
        return open;
    }

    /**
     * Opening reloads the recipe list and drops every cached preview, so each row requests fresh
     * data on its first draw.
     */
    public void toggle() {
        open = !open;
        if (open) {
            refreshRecipes();
            clearPreviewCache();
        }
    }

    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        if (!open) return;

        Minecraft mc = Minecraft.getInstance();
        if (mc.level == null || mc.player == null) return;

        // Checked every frame; any change in the main inventory items invalidates all previews,
        // because they were computed for the old contents.
        long inventoryFingerprint = inventoryFingerprint(mc);
        if (inventoryFingerprint != lastInventoryFingerprint) {
            lastInventoryFingerprint = inventoryFingerprint;
            clearPreviewCache();
        }

        // While open, recipes are rescanned at most about every 1.5 s, which picks up newly
        // unlocked recipes.
        if (System.currentTimeMillis() - lastRefreshMillis > 1500L) {
            refreshRecipes();
        }

        PanelBounds bounds = bounds();
        boolean shiftDown = isShiftDown();

        graphics.pose().pushPose();
        // Moves drawing 400 units forward in depth so the panel layers over content drawn at lower
        // depth; the matching popPose at the end restores the pose.
        graphics.pose().translate(0.0F, 0.0F, 400.0F);

        graphics.fill(bounds.x, bounds.y, bounds.x + WIDTH, bounds.y + bounds.height, 0xF0101010);
        graphics.fill(bounds.x, bounds.y, bounds.x + WIDTH, bounds.y + 20, 0xFF202020);
        graphics.fill(bounds.x, bounds.y + 20, bounds.x + WIDTH, bounds.y + 21, 0xFF00AAAA);
        graphics.drawString(mc.font, Component.literal("Queued Craft").withStyle(ChatFormatting.AQUA), bounds.x + 7, bounds.y + 6, 0xFFFFFFFF, false);

        int searchY = bounds.y + 25;
        graphics.fill(bounds.x + 6, searchY, bounds.x + WIDTH - 6, searchY + 17, 0xFF050505);
        graphics.fill(bounds.x + 6, searchY, bounds.x + WIDTH - 6, searchY + 1, 0xFF666666);
        graphics.fill(bounds.x + 6, searchY + 16, bounds.x + WIDTH - 6, searchY + 17, 0xFF333333);

        String shownSearch = search.isEmpty() ? "Search..." : search;
        int searchColor = search.isEmpty() ? 0xFF777777 : 0xFFFFFFFF;
        graphics.drawString(mc.font, shownSearch, bounds.x + 10, searchY + 5, searchColor, false);

        // Blinking search cursor.
        if (searchCursorVisible()) {
            // The cursor sits right after the typed text; with an empty search its width is 0, so
            // it overlaps the start of the placeholder.
            int cursorX = bounds.x + 10 + mc.font.width(search.isEmpty() ? "" : search);
            int cursorY = searchY + 4;
            graphics.fill(cursorX, cursorY, cursorX + 1, cursorY + 10, 0xFFFFFFFF);
        }

        List<Entry> filtered = filteredEntries();

        int listTop = bounds.y + 48;
        int listBottom = bounds.y + bounds.height - 8;
        // For a panel 214 px tall, listTop is y + 48 and listBottom is y + 206, which gives 158 /
        // 22 = 7 rows; at least one row is kept even for a shorter panel.
        int visibleRows = Math.max(1, (listBottom - listTop) / ROW_HEIGHT);
        int maxScroll = Math.max(0, filtered.size() - visibleRows);
        // Scroll is clamped here because mouseScrolled raises it without an upper bound; with 10
        // entries and 7 rows, the maximum is 3.
        scroll = Math.max(0, Math.min(scroll, maxScroll));

        // Cleared every frame and set again only for the row under the cursor while shift is not
        // held.
        hoveredEntry = null;

        for (int row = 0; row < visibleRows; row++) {
            int index = row + scroll;
            if (index < 0 || index >= filtered.size()) break;

            Entry entry = filtered.get(index);
            // Called for every visible row on every frame; requestPreview throttles so that this
            // does not flood the server.
            requestPreview(entry);
            Preview preview = previewFor(entry);

            int rowX = bounds.x + 6;
            int rowY = listTop + row * ROW_HEIGHT;
            boolean liveHovered = inside(mouseX, mouseY, rowX, rowY, WIDTH - 12, ROW_HEIGHT);

            // If shift is pressed while the cursor is not on a row, nothing locks until shift is
            // released and pressed again over a row.
            if (shiftDown && !wasShiftDown && liveHovered && lockedEntry == null) {
                lockedEntry = entry;
                lockedMouseX = mouseX;
                lockedMouseY = mouseY;
            }

            // The match is by output item id, so while locked, every recipe row with the same
            // output is highlighted too.
            boolean lockedHighlight = shiftDown && lockedEntry != null && lockedEntry.outputId.equals(entry.outputId);
            boolean normalHighlight = !shiftDown && liveHovered;

            if (normalHighlight) {
                hoveredEntry = entry;
            }

            if (normalHighlight || lockedHighlight) {
                graphics.fill(rowX, rowY, rowX + WIDTH - 12, rowY + ROW_HEIGHT, 0xFF333333);
            } else {
                graphics.fill(rowX, rowY, rowX + WIDTH - 12, rowY + ROW_HEIGHT, 0xAA191919);
            }

            graphics.renderItem(entry.output, rowX + 3, rowY + 3);
            if (entry.output.getCount() > 1) {
                graphics.renderItemDecorations(mc.font, entry.output, rowX + 3, rowY + 3, String.valueOf(entry.output.getCount()));
            }

            String name = entry.output.getHoverName().getString();
            // Names wider than 96 px are cut to 93 px plus an ellipsis, leaving room for the batch
            // count at the right of the row.
            if (mc.font.width(name) > 96) {
                name = mc.font.plainSubstrByWidth(name, 93) + "...";
            }

            graphics.drawString(mc.font, name, rowX + 25, rowY + 4, 0xFFFFFFFF, false);
            String craftable = preview == null ? "..." : String.valueOf(preview.craftableBatches);
            // Grey while no current preview exists, green when at least one batch can be crafted,
            // and red at zero.
            int craftableColor = preview == null ? 0xFF777777 : preview.craftableBatches > 0 ? 0xFF55FFAA : 0xFFFF5555;
            graphics.drawString(mc.font, "×" + craftable, rowX + WIDTH - 37, rowY + 4, craftableColor, false);

            String timeText = preview == null || !preview.success ? "--" : formatTime(preview.totalTimeTicks);
            graphics.drawString(mc.font, timeText, rowX + 25, rowY + 13, 0xFF888888, false);
        }

        if (filtered.isEmpty()) {
            graphics.drawString(mc.font, "No unlocked recipes.", bounds.x + 8, listTop + 8, 0xFFAA5555, false);
        }

        // This runs after the row loop, so a lock made this frame survives, and releasing shift
        // drops it before the popup is chosen.
        if (!shiftDown) {
            lockedEntry = null;
        }

        Entry previewEntry = shiftDown && lockedEntry != null ? lockedEntry : hoveredEntry;

        if (previewEntry != null) {
            int anchorMouseX = shiftDown && lockedEntry != null ? lockedMouseX : mouseX;
            int anchorMouseY = shiftDown && lockedEntry != null ? lockedMouseY : mouseY;
            renderRecipePreview(graphics, previewEntry, anchorMouseX, anchorMouseY, mouseX, mouseY, shiftDown && lockedEntry != null, bounds);
        }

        // Stored after the loop so that the next frame's press-edge check compares against this
        // frame's state.
        wasShiftDown = shiftDown;

        graphics.pose().popPose();
    }

    /**
     * Inputs come from the recipe locally, while the total time, batch count and raw cost come
     * only from the server preview. A tooltip for the stack under the live cursor is drawn only in
     * locked mode.
     */
    private void renderRecipePreview(GuiGraphics graphics, Entry entry, int anchorMouseX, int anchorMouseY, int liveMouseX, int liveMouseY, boolean locked, PanelBounds bounds) {
        Minecraft mc = Minecraft.getInstance();
        Preview preview = previewFor(entry);

        List<ItemStack> inputs = immediateIngredientPreview(entry.recipe);
        List<ItemStack> raw = preview == null ? List.of() : preview.rawCost;

        int columns = 7;
        int inputRows = gridRows(inputs.size(), columns);
        int rawRows = gridRows(raw.size(), columns);

        // The raw section is omitted only when the preview succeeded with an empty raw cost; while
        // loading or on failure it shows status text.
        boolean showRawSection = preview == null || !preview.success || !raw.isEmpty();

        int w = WIDTH;
        // Header 28 + info 34 + input rows × 21 + 8; with 4 inputs (1 row) that is 91, and a
        // 9-stack raw cost (2 rows) adds 16 + 42 + 10 for 159.
        int h = 28 + 34 + Math.max(1, inputRows) * 21 + 8;
        if (showRawSection) {
            h += 16 + Math.max(1, rawRows) * 21 + 10;
        }

        // Placed 12 px right of and below the anchor, flipped left of it on right overflow, then
        // clamped to keep a 4 px margin from the screen edges.
        int x = anchorMouseX + 12;
        int y = anchorMouseY + 12;

        if (x + w > parent.width) x = anchorMouseX - w - 12;
        if (y + h > parent.height) y = parent.height - h - 4;
        if (x < 4) x = 4;
        if (y < 4) y = 4;
        if (y + h > parent.height - 4) y = Math.max(4, parent.height - h - 4);

        graphics.fill(x, y, x + w, y + h, 0xF0100010);
        graphics.fill(x + 1, y + 1, x + w - 1, y + h - 1, 0xF0202020);
        graphics.fill(x + 1, y + 1, x + w - 1, y + 20, 0xFF292929);

        graphics.renderItem(entry.output, x + 6, y + 4);
        graphics.renderItemDecorations(mc.font, entry.output, x + 6, y + 4, entry.output.getCount() > 1 ? String.valueOf(entry.output.getCount()) : "");

        String title = entry.output.getHoverName().getString();
        if (mc.font.width(title) > 133) {
            title = mc.font.plainSubstrByWidth(title, 130) + "...";
        }
        graphics.drawString(mc.font, title, x + 28, y + 7, 0xFFFFFFFF, false);

        int infoY = y + 24;
        String makes = "Makes: x" + Math.max(1, entry.output.getCount()) + " per craft";
        graphics.drawString(mc.font, makes, x + 7, infoY, 0xFFAAAAAA, false);

        String time = preview == null || !preview.success ? "Time: calculating..." : "Time: " + formatTime(preview.totalTimeTicks);
        graphics.drawString(mc.font, time, x + 7, infoY + 11, preview == null || !preview.success ? 0xFF888888 : 0xFF55FFAA, false);

        String craftable = preview == null ? "Craftable: ..." : "Craftable batches: " + preview.craftableBatches;
        graphics.drawString(mc.font, craftable, x + 7, infoY + 22, preview == null || preview.craftableBatches <= 0 ? 0xFFFF6666 : 0xFF55FFAA, false);

        int sectionY = y + 61;
        graphics.drawString(mc.font, "Inputs", x + 7, sectionY, 0xFFAAAAAA, false);
        sectionY += 10;
        // The input grid's hovered stack is the default tooltip target; a hovered raw-cost stack
        // replaces it below.
        ItemStack hoveredStack = drawStackGrid(graphics, inputs, x + 7, sectionY, columns, false, liveMouseX, liveMouseY);
        sectionY += Math.max(1, inputRows) * 21 + 5;

        if (showRawSection) {
            graphics.drawString(mc.font, "Total Raw", x + 7, sectionY, 0xFFAAAAAA, false);
            sectionY += 10;

            if (preview == null) {
                graphics.drawString(mc.font, "calculating...", x + 7, sectionY + 5, 0xFF777777, false);
            } else if (!preview.success) {
                // A blank error shows as "no plan"; longer text is cut to fit the popup width less
                // 14 px of margins.
                String error = preview.error.isBlank() ? "no plan" : preview.error;
                if (mc.font.width(error) > w - 14) {
                    error = mc.font.plainSubstrByWidth(error, w - 17) + "...";
                }
                graphics.drawString(mc.font, error, x + 7, sectionY + 5, 0xFFFF6666, false);
            } else {
                ItemStack rawHover = drawStackGrid(graphics, raw, x + 7, sectionY, columns, true, liveMouseX, liveMouseY);
                if (!rawHover.isEmpty()) {
                    hoveredStack = rawHover;
                }
            }
        }

        if (locked && !hoveredStack.isEmpty()) {
            graphics.renderTooltip(mc.font, hoveredStack, liveMouseX, liveMouseY);
        }
    }

    /**
     * Lays stacks out in columns 22 px apart and rows 21 px apart, and returns the stack under the
     * mouse or ItemStack.EMPTY. An empty list draws "none" and returns EMPTY.
     */
    private ItemStack drawStackGrid(GuiGraphics graphics, List<ItemStack> stacks, int x, int y, int columns, boolean markMissing, int mouseX, int mouseY) {
        Minecraft mc = Minecraft.getInstance();
        ItemStack hovered = ItemStack.EMPTY;

        if (stacks.isEmpty()) {
            graphics.drawString(mc.font, "none", x, y + 5, 0xFF777777, false);
            return hovered;
        }

        for (int i = 0; i < stacks.size(); i++) {
            ItemStack stack = stacks.get(i);
            int col = i % columns;
            int row = i / columns;
            int sx = x + col * 22;
            int sy = y + row * 21;

            graphics.renderItem(stack, sx, sy);
            graphics.renderItemDecorations(mc.font, stack, sx, sy, stack.getCount() > 1 ? compactAmount(stack.getCount()) : "");

            // Tints a slot red when the main inventory holds fewer of that item than the stack's
            // count; this recounts the inventory for each slot on every frame.
            if (markMissing && countPlayerItem(stack.getItem()) < stack.getCount()) {
                graphics.fill(sx, sy, sx + 16, sy + 16, 0x99FF0000);
            }

            if (inside(mouseX, mouseY, sx, sy, 16, 16)) {
                hovered = stack;
                graphics.fill(sx, sy, sx + 16, sy + 16, 0x33FFFFFF);
            }
        }

        return hovered;
    }

    /**
     * Only the left button is handled. A click anywhere inside the panel is consumed, even off a
     * row, so it does not reach the container underneath.
     */
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        if (!open || button != 0) return false;

        PanelBounds bounds = bounds();
        if (!inside(mouseX, mouseY, bounds.x, bounds.y, WIDTH, bounds.height)) return false;

        List<Entry> filtered = filteredEntries();
        int listTop = bounds.y + 48;
        int listBottom = bounds.y + bounds.height - 8;
        int visibleRows = Math.max(1, (listBottom - listTop) / ROW_HEIGHT);

        for (int row = 0; row < visibleRows; row++) {
            int index = row + scroll;
            if (index < 0 || index >= filtered.size()) break;

            int rowX = bounds.x + 6;
            int rowY = listTop + row * ROW_HEIGHT;
            if (inside(mouseX, mouseY, rowX, rowY, WIDTH - 12, ROW_HEIGHT)) {
                Entry entry = filtered.get(index);
                Preview preview = previewFor(entry);

                // A plain click crafts one batch, and a shift click crafts every batch the current
                // preview allows (at least one). With no current preview, shift still crafts one
                // batch.
                int batches = 1;
                if (isShiftDown() && preview != null) {
                    batches = Math.max(1, preview.craftableBatches);
                }

                // The amount is in items, not batches; an output of 4 per craft with 3 batches
                // sends 12.
                int amount = Math.max(1, entry.output.getCount() * batches);
                PacketDistributor.sendToServer(new AutoCraftRequestPayload(entry.outputId, amount));
                // Dropping the cached preview and its request time makes the next requestPreview
                // send at once, since the elapsed time is then measured from 0.
                PREVIEWS.remove(entry.outputId);
                LAST_PREVIEW_REQUEST.remove(entry.outputId);
                PREVIEW_REQUEST_FINGERPRINT.remove(entry.outputId);
                requestPreview(entry);
                return true;
            }
        }

        return true;
    }

    /**
     * Each notch moves two rows; scrolling up stops at 0, while scrolling down is unbounded here
     * and clamped on the next render.
     */
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollY) {
        if (!open) return false;

        PanelBounds bounds = bounds();
        if (!inside(mouseX, mouseY, bounds.x, bounds.y, WIDTH, bounds.height)) return false;

        if (scrollY > 0.0) {
            scroll = Math.max(0, scroll - 2);
        } else if (scrollY < 0.0) {
            scroll += 2;
        }

        return true;
    }

    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        if (!open) return false;

        Minecraft mc = Minecraft.getInstance();
        // The inventory key is consumed with no action, so the owning screen does not handle it
        // while the panel is open.
        if (mc.options.keyInventory.matches(keyCode, scanCode)) {
            return true;
        }

        // Escape closes only the panel; the search text, scroll position and cached previews are
        // kept.
        if (keyCode == GLFW.GLFW_KEY_ESCAPE) {
            open = false;
            return true;
        }

        // Removes one UTF-16 char and returns to the top of the list, because the filtered list
        // changes.
        if (keyCode == GLFW.GLFW_KEY_BACKSPACE) {
            if (!search.isEmpty()) {
                search = search.substring(0, search.length() - 1);
                scroll = 0;
            }
            return true;
        }

        // Delete clears the whole search instead of a single character.
        if (keyCode == GLFW.GLFW_KEY_DELETE) {
            search = "";
            scroll = 0;
            return true;
        }

        return false;
    }

    /**
     * Control characters are refused and left to other handlers; every other character is appended
     * and the scroll resets to the top.
     */
    public boolean charTyped(char codePoint, int modifiers) {
        if (!open) return false;
        if (Character.isISOControl(codePoint)) return false;
        search += codePoint;
        scroll = 0;
        return true;
    }

    /**
     * The timestamp is set before the null check, so a refresh with no level or player is retried
     * only after the 1.5 s interval.
     */
    private void refreshRecipes() {
        Minecraft mc = Minecraft.getInstance();
        lastRefreshMillis = System.currentTimeMillis();

        if (mc.level == null || mc.player == null) {
            entries = List.of();
            return;
        }

        List<Entry> found = new ArrayList<>();

        for (RecipeHolder<?> holder : mc.level.getRecipeManager().getRecipes()) {
            if (!(holder.value() instanceof CraftingRecipe recipe)) continue;
            // Special and incomplete recipes are skipped, as are empty, hidden or locked outputs,
            // so only recipes with a concrete result remain.
            if (recipe.isSpecial() || recipe.isIncomplete()) continue;

            ItemStack output = recipe.getResultItem(mc.level.registryAccess());
            if (output.isEmpty()) continue;
            if (hiddenOutput(output)) continue;
            if (!isUnlocked(holder)) continue;

            ResourceLocation outputId = BuiltInRegistries.ITEM.getKey(output.getItem());
            if (outputId == null) continue;

            // The result is copied so the entry does not hold the recipe's own result stack.
            found.add(new Entry(holder.id(), outputId, output.copy(), recipe));
        }

        // Sorted by lower-case display name, with the recipe id breaking ties, so the row order is
        // stable between refreshes.
        found.sort(Comparator
                .comparing((Entry entry) -> entry.output.getHoverName().getString().toLowerCase(Locale.ROOT))
                .thenComparing(entry -> entry.id.toString())
        );

        entries = found;
    }

    /**
     * Blocks a fixed list of items, plus any item whose registry path contains "spawn_egg" or
     * "command_block" in any namespace, or whose path is exactly "bedrock" or "barrier".
     */
    private boolean hiddenOutput(ItemStack output) {
        if (output.is(Items.BEDROCK)
                || output.is(Items.BARRIER)
                || output.is(Items.STRUCTURE_VOID)
                || output.is(Items.STRUCTURE_BLOCK)
                || output.is(Items.JIGSAW)
                || output.is(Items.COMMAND_BLOCK)
                || output.is(Items.CHAIN_COMMAND_BLOCK)
                || output.is(Items.REPEATING_COMMAND_BLOCK)
                || output.is(Items.DEBUG_STICK)
                || output.is(Items.KNOWLEDGE_BOOK)) {
            return true;
        }

        ResourceLocation id = BuiltInRegistries.ITEM.getKey(output.getItem());
        if (id == null) return true;

        String path = id.getPath();
        return path.contains("spawn_egg")
                || path.contains("command_block")
                || path.equals("bedrock")
                || path.equals("barrier");
    }

    /**
     * A cached preview matching the current fingerprint is refreshed at most every 3 s; otherwise
     * each item is re-sent at most every 1 s. For example, with a request at t = 0 and no reply
     * yet, the next one goes out at t ≥ 1000.
     */
    private void requestPreview(Entry entry) {
        long now = System.currentTimeMillis();
        long last = LAST_PREVIEW_REQUEST.getOrDefault(entry.outputId, 0L);

        Preview current = PREVIEWS.get(entry.outputId);
        if (current != null && current.inventoryFingerprint == lastInventoryFingerprint && now - last < 3000L) {
            return;
        }

        if (now - last < 1000L) {
            return;
        }

        LAST_PREVIEW_REQUEST.put(entry.outputId, now);
        // Time and fingerprint are recorded before sending, so the reply is stamped with the
        // inventory state the request saw.
        PREVIEW_REQUEST_FINGERPRINT.put(entry.outputId, lastInventoryFingerprint);
        PacketDistributor.sendToServer(new AutoCraftPreviewRequestPayload(entry.outputId, Math.max(1, entry.output.getCount())));
    }

    /**
     * Returns null for a missing preview or one stamped with another fingerprint, so a stale reply
     * is shown as still loading.
     */
    private Preview previewFor(Entry entry) {
        Preview preview = PREVIEWS.get(entry.outputId);
        if (preview == null) return null;
        if (preview.inventoryFingerprint != lastInventoryFingerprint) return null;
        return preview;
    }

    private void clearPreviewCache() {
        PREVIEWS.clear();
        LAST_PREVIEW_REQUEST.clear();
        PREVIEW_REQUEST_FINGERPRINT.clear();
    }

    /**
     * Asks the recipe book through reflection, first with a RecipeHolder argument and then with a
     * ResourceLocation. A missing method, an exception or a non-Boolean result falls through, and
     * the recipe counts as unlocked when neither call answers or there is no player.
     */
    private boolean isUnlocked(RecipeHolder<?> holder) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null) return true;

        Object book = mc.player.getRecipeBook();

        try {
            Method holderMethod = book.getClass().getMethod("contains", RecipeHolder.class);
            Object result = holderMethod.invoke(book, holder);
            if (result instanceof Boolean unlocked) {
                return unlocked;
            }
        } catch (Throwable ignored) {
        }

        try {
            Method idMethod = book.getClass().getMethod("contains", ResourceLocation.class);
            Object result = idMethod.invoke(book, holder.id());
            if (result instanceof Boolean unlocked) {
                return unlocked;
            }
        } catch (Throwable ignored) {
        }

        return true;
    }

    private List<Entry> filteredEntries() {
        // A blank search, including one of only spaces, returns the full list itself rather than a
        // copy.
        if (search.isBlank()) return entries;

        String lower = search.toLowerCase(Locale.ROOT);
        List<Entry> filtered = new ArrayList<>();

        for (Entry entry : entries) {
            String itemName = entry.output.getHoverName().getString().toLowerCase(Locale.ROOT);
            String itemId = entry.outputId.toString().toLowerCase(Locale.ROOT);
            String recipeId = entry.id.toString().toLowerCase(Locale.ROOT);
            // Matches a case-insensitive substring of the display name, the item id or the recipe
            // id, so typing a namespace lists all of its recipes.
            if (itemName.contains(lower) || itemId.contains(lower) || recipeId.contains(lower)) {
                filtered.add(entry);
            }
        }

        return filtered;
    }

    /**
     * Counts one unit per non-empty ingredient slot and merges the counts by item in first-seen
     * order. For slots that accept several items, the shown choice rotates every 850 ms, offset by
     * the slot index. At cycle 10 with 3 choices, slot 0 shows choice 1 and slot 1 shows choice 2,
     * so identical slots may be split across items.
     */
    private List<ItemStack> immediateIngredientPreview(CraftingRecipe recipe) {
        LinkedHashMap<Item, Integer> counts = new LinkedHashMap<>();
        long cycle = System.currentTimeMillis() / 850L;
        int slotIndex = 0;

        for (Ingredient ingredient : recipe.getIngredients()) {
            if (ingredient.hasNoItems()) continue;
            ItemStack[] choices = ingredient.getItems();
            if (choices.length == 0) continue;

            List<ItemStack> validChoices = new ArrayList<>();
            for (ItemStack choice : choices) {
                if (!choice.isEmpty()) {
                    validChoices.add(choice);
                }
            }
            if (validChoices.isEmpty()) continue;

            ItemStack chosen = validChoices.get((int) ((cycle + slotIndex) % validChoices.size()));
            Item item = chosen.getItem();
            counts.put(item, counts.getOrDefault(item, 0) + 1);
            slotIndex++;
        }

        List<ItemStack> stacks = new ArrayList<>();
        for (Map.Entry<Item, Integer> entry : counts.entrySet()) {
            stacks.add(new ItemStack(entry.getKey(), entry.getValue()));
        }

        return stacks;
    }

    /**
     * Sums only the stacks in the inventory's items list.
     */
    private int countPlayerItem(Item item) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null) return 0;

        int total = 0;
        for (ItemStack stack : mc.player.getInventory().items) {
            if (!stack.isEmpty() && stack.is(item)) {
                total += stack.getCount();
            }
        }
        return total;
    }

    /**
     * Builds a 31-multiplier rolling hash over each main inventory slot: an empty slot only
     * multiplies, and a filled slot mixes in its item id hash and count. The hash depends on slot
     * order, so moving a stack changes it. Long overflow wraps silently.
     */
    private long inventoryFingerprint(Minecraft mc) {
        if (mc.player == null) return Long.MIN_VALUE;

        long fingerprint = 1125899906842597L;
        for (ItemStack stack : mc.player.getInventory().items) {
            if (stack.isEmpty()) {
                fingerprint *= 31L;
                continue;
            }

            ResourceLocation id = BuiltInRegistries.ITEM.getKey(stack.getItem());
            fingerprint = fingerprint * 31L + (id == null ? 0 : id.hashCode());
            fingerprint = fingerprint * 31L + stack.getCount();
        }
        return fingerprint;
    }

    /**
     * Tries a spot 5 px right of the container, starting 24 px above its top (at least 4), with a
     * height of the container height plus 48 capped to leave 8 px below. At screen width 480 with
     * guiLeft 152 and xSize 176, x = 333 overflows, the left side gives -27, and so x becomes 302,
     * pinned to the right edge.
     */
    private PanelBounds bounds() {
        int extraHeight = 48;
        int x = parent.getGuiLeft() + parent.getXSize() + 5;
        int y = Math.max(4, parent.getGuiTop() - extraHeight / 2);
        int height = Math.min(parent.height - y - 8, parent.getYSize() + extraHeight);

        if (x + WIDTH > parent.width - 4) {
            x = parent.getGuiLeft() - WIDTH - 5;
        }

        if (x < 4) {
            x = parent.width - WIDTH - 4;
        }

        return new PanelBounds(x, y, height);
    }

    /**
     * Sums counts per item in first-seen order and drops empty stacks; the rebuilt stacks carry
     * only item and count, so stacks of one item merge whatever other data they held.
     */
    private static List<ItemStack> compact(List<ItemStack> input) {
        LinkedHashMap<Item, Integer> counts = new LinkedHashMap<>();
        for (ItemStack stack : input) {
            if (stack.isEmpty()) continue;
            counts.put(stack.getItem(), counts.getOrDefault(stack.getItem(), 0) + stack.getCount());
        }

        List<ItemStack> result = new ArrayList<>();
        for (Map.Entry<Item, Integer> entry : counts.entrySet()) {
            result.add(new ItemStack(entry.getKey(), entry.getValue()));
        }
        return result;
    }

    /**
     * Ceiling division with a minimum of one row; 8 stacks in 7 columns give 2 rows.
     */
    private static int gridRows(int count, int columns) {
        if (count <= 0) return 1;
        return (count + columns - 1) / columns;
    }

    /**
     * Converts at 20 ticks per second, so 45 ticks gives 2.25s; String.format uses the default
     * locale, so the decimal separator can vary.
     */
    private static String formatTime(int ticks) {
        return String.format("%.2fs", ticks / 20.0);
    }

    /**
     * Truncates rather than rounds: 12,345 shows as 12k and 2,500,000 as 2m, while values below
     * 10,000 are shown in full.
     */
    private static String compactAmount(int amount) {
        if (amount >= 1_000_000) return amount / 1_000_000 + "m";
        if (amount >= 10_000) return amount / 1_000 + "k";
        return String.valueOf(amount);
    }

    /**
     * Half-open bounds, so a point on the right or bottom edge is outside; this keeps adjacent
     * rows from both claiming a shared border.
     */
    private static boolean inside(double mouseX, double mouseY, int x, int y, int w, int h) {
        return mouseX >= x && mouseX < x + w && mouseY >= y && mouseY < y + h;
    }

    private record PanelBounds(int x, int y, int height) {
    }

    /**
     * Previews are keyed by outputId rather than the recipe id, so recipes with the same output
     * share one cached preview.
     */
    private record Entry(ResourceLocation id, ResourceLocation outputId, ItemStack output, CraftingRecipe recipe) {
    }

    /**
     * The inventoryFingerprint field is the fingerprint recorded when the request was sent, which
     * previewFor compares against the current one.
     */
    private record Preview(
            boolean success,
            int outputPerCraft,
            int totalTimeTicks,
            int craftableBatches,
            List<ItemStack> rawCost,
            String error,
            long inventoryFingerprint
    ) {
    }
}
