// Stand-in for Minecraft's CraftingScreen: the crafting menu's screen with a recipe book that starts open beside it
// (moving the panel right) and the 20x18 recipe-book button that toggles it. See stubs/README.md.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.ImageButton;
import net.minecraft.client.gui.screens.recipebook.RecipeBookComponent;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.CraftingMenu;

public class CraftingScreen extends AbstractContainerScreen<CraftingMenu> {
    private static final int BOOK_WIDTH = 147;

    private final RecipeBookComponent recipeBookComponent = new RecipeBookComponent(true);
    private boolean widthTooNarrow;

    public CraftingScreen(CraftingMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title);
    }

    @Override
    protected void init() {
        super.init();
        widthTooNarrow = width < 379;
        leftPos = bookAwareLeftPos();
        addRenderableWidget(new ImageButton(leftPos + 5, height / 2 - 49, 20, 18, button -> {
            recipeBookComponent.toggleVisibility();
            leftPos = bookAwareLeftPos();
            button.setPosition(leftPos + 5, height / 2 - 49);
        }));
    }

    private int bookAwareLeftPos() {
        return recipeBookComponent.isVisible() && !widthTooNarrow ? 177 + (width - imageWidth - 200) / 2 : (width - imageWidth) / 2;
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        super.render(graphics, mouseX, mouseY, partialTick);
        if (recipeBookComponent.isVisible()) {
            // Only a flat panel and a label stand for the recipe book; Minecraft renders the
            // recipe book component itself.
            graphics.fill(leftPos - BOOK_WIDTH - 2, topPos, leftPos - 2, topPos + imageHeight, 0xFF8B8B8B);
            graphics.drawString(font, "Recipe Book", leftPos - BOOK_WIDTH + 6, topPos + 6, 0xFFFFFFFF, false);
        }
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // The click goes straight to the parent; Minecraft's crafting screen first offers it to
        // the recipe book.
        return super.mouseClicked(mouseX, mouseY, button);
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        return super.keyPressed(keyCode, scanCode, modifiers);
    }

    @Override
    public boolean charTyped(char codePoint, int modifiers) {
        return super.charTyped(codePoint, modifiers);
    }
}
