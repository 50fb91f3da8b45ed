/*
 * Mixes into the vanilla crafting screen to replace the recipe book with a queued auto-crafting
 * panel. At the end of init it closes the book, removes the book's toggle button, builds the panel
 * and adds a Q button that opens and closes it. Each frame it hides the book again before vanilla
 * draws and then draws the panel on top. Clicks, key presses and typed characters go to the panel
 * first and are consumed when it handles them. Scrolling is passed to the panel through the
 * QCAutoCraftScreenAccess method.
 */
package com.drarivio.qc.mixin;

import com.drarivio.qc.access.QCAutoCraftScreenAccess;
import com.drarivio.qc.client.QCAutoCraftPanel;

import java.util.ArrayList;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.ImageButton;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.gui.screens.inventory.CraftingScreen;
import net.minecraft.client.gui.screens.recipebook.RecipeBookComponent;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.CraftingMenu;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(CraftingScreen.class)
public abstract class QCCraftingScreenMixin extends AbstractContainerScreen<CraftingMenu> implements QCAutoCraftScreenAccess {
    @Shadow
    @Final
    private RecipeBookComponent recipeBookComponent;

    @Shadow
    private boolean widthTooNarrow;

    /**
     * Created in init, so it is null before then, and every hook checks for that.
     */
    @Unique
    private QCAutoCraftPanel qc$autoCraftPanel;

    @Unique
    private Button qc$autoCraftButton;

    /**
     * Exists only so the class compiles as a subclass; the mixin's members are merged into
     * CraftingScreen, and this constructor is never used.
     */
    private QCCraftingScreenMixin(CraftingMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
    }

    @Inject(method = "init", at = @At("TAIL"))
    private void qc$initAutoCraftPanel(CallbackInfo ci) {
        // Must run before buttonX is computed, because it recentres leftPos.
        qc$forceCloseVanillaRecipeBook();

        qc$autoCraftPanel = new QCAutoCraftPanel(this);

        int buttonX = this.leftPos + 5;
        // Uses the same height / 2 - 49 offset that the removal filter matches, so Q takes the
        // place of the removed book button; with a height of 240 that gives y = 71.
        int buttonY = this.height / 2 - 49;

        qc$autoCraftButton = Button.builder(Component.literal("Q"), button -> {
            if (qc$autoCraftPanel != null) {
                qc$autoCraftPanel.toggle();
                // The label shows × while the panel is open and Q while it is closed.
                button.setMessage(Component.literal(qc$autoCraftPanel.isOpen() ? "×" : "Q"));
                // Clears focus so that the keyboard does not keep the button selected after a
                // click.
                this.setFocused(null);
            }
        })
        .bounds(buttonX, buttonY, 20, 18)
        .tooltip(Tooltip.create(Component.literal("Queued Auto-Crafting")))
        .build();

        this.addRenderableWidget(qc$autoCraftButton);
        this.setFocused(null);
    }

    @Unique
    private void qc$forceCloseVanillaRecipeBook() {
        if (this.recipeBookComponent.isVisible()) {
            this.recipeBookComponent.toggleVisibility();
        }

        // Clearing the narrow flag and recentring drops the recipe book's shift; for example, a
        // width of 400 with an imageWidth of 176 gives leftPos = 112.
        this.widthTooNarrow = false;
        this.leftPos = (this.width - this.imageWidth) / 2;

        // Iterates over a copy because removeWidget changes the children list during the loop.
        for (Object child : new ArrayList<>(this.children())) {
            if (child instanceof AbstractWidget widget) {
                // Finds the book button by its shape: an ImageButton of 20 by 18 whose y lies
                // within 4 pixels of height / 2 - 49. Any other widget that matches would also be
                // removed.
                boolean vanillaRecipeButton = widget instanceof ImageButton
                        && widget.getWidth() == 20
                        && widget.getHeight() == 18
                        && Math.abs(widget.getY() - (this.height / 2 - 49)) <= 4;

                if (vanillaRecipeButton) {
                    this.removeWidget(widget);
                }
            }
        }
    }

    @Unique
    private void qc$hideVanillaRecipeBookOnly() {
        if (this.recipeBookComponent.isVisible()) {
            this.recipeBookComponent.toggleVisibility();
        }

        this.widthTooNarrow = false;
        this.leftPos = (this.width - this.imageWidth) / 2;
    }

    @Inject(method = "render", at = @At("TAIL"))
    private void qc$renderAutoCraftPanel(GuiGraphics graphics, int mouseX, int mouseY, float partialTick, CallbackInfo ci) {
        if (qc$autoCraftPanel != null) {
            qc$autoCraftPanel.render(graphics, mouseX, mouseY, partialTick);
        }
    }

    @Inject(method = "render", at = @At("HEAD"))
    private void qc$keepRecipeBookClosed(GuiGraphics graphics, int mouseX, int mouseY, float partialTick, CallbackInfo ci) {
        qc$hideVanillaRecipeBookOnly();
    }

    @Inject(method = "mouseClicked", at = @At("HEAD"), cancellable = true)
    private void qc$mouseClickedAutoCraftPanel(double mouseX, double mouseY, int button, CallbackInfoReturnable<Boolean> cir) {
        if (qc$autoCraftPanel != null && qc$autoCraftPanel.mouseClicked(mouseX, mouseY, button)) {
            // Setting the return value cancels vanilla handling; clicks the panel does not use
            // fall through to the screen.
            cir.setReturnValue(true);
        }
    }

    @Inject(method = "keyPressed", at = @At("HEAD"), cancellable = true)
    private void qc$keyPressedAutoCraftPanel(int keyCode, int scanCode, int modifiers, CallbackInfoReturnable<Boolean> cir) {
        // Space while Q has focus is swallowed and focus is dropped, so Space cannot toggle the
        // panel or reach vanilla.
        if (keyCode == org.lwjgl.glfw.GLFW.GLFW_KEY_SPACE && qc$autoCraftButton != null && qc$autoCraftButton.isFocused()) {
            qc$autoCraftButton.setFocused(false);
            this.setFocused(null);
            cir.setReturnValue(true);
            return;
        }

        if (qc$autoCraftPanel != null && qc$autoCraftPanel.keyPressed(keyCode, scanCode, modifiers)) {
            cir.setReturnValue(true);
        }
    }

    @Inject(method = "charTyped", at = @At("HEAD"), cancellable = true)
    private void qc$charTypedAutoCraftPanel(char codePoint, int modifiers, CallbackInfoReturnable<Boolean> cir) {
        if (qc$autoCraftPanel != null && qc$autoCraftPanel.charTyped(codePoint, modifiers)) {
            cir.setReturnValue(true);
        }
    }

    @Override
    public boolean qc$mouseScrolledAutoCraftPanel(double mouseX, double mouseY, double scrollY) {
        // Returns false until init has built the panel.
        return qc$autoCraftPanel != null && qc$autoCraftPanel.mouseScrolled(mouseX, mouseY, scrollY);
    }
}
