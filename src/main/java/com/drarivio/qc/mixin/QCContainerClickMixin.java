/*
 * Injects at the start of AbstractContainerMenu.clicked for every menu, letting
 * QCServerCraftingInterceptor claim the click first; when it returns true the vanilla click
 * handling is cancelled and never runs.
 */
package com.drarivio.qc.mixin;

import com.drarivio.qc.crafting.QCServerCraftingInterceptor;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(AbstractContainerMenu.class)
public abstract class QCContainerClickMixin {
    // Taking a crafting result queues the craft instead of crafting at once.
    @Inject(method = "clicked", at = @At("HEAD"), cancellable = true)
    private void qc$queueCraftOnResultClick(int slotId, int button, ClickType clickType, Player player, CallbackInfo ci) {
        // The mixin is merged into AbstractContainerMenu, so this cast through Object reaches the
        // menu being clicked.
        AbstractContainerMenu menu = (AbstractContainerMenu) (Object) this;
        // The carried stack is read before any vanilla handling, so the interceptor sees the
        // cursor as it was at the click.
        if (QCServerCraftingInterceptor.tryHandle(menu, slotId, button, clickType, player, menu.getCarried())) {
            ci.cancel();
        }
    }
}
