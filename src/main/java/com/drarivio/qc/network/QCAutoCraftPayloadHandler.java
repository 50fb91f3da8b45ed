package com.drarivio.qc.network;

import com.drarivio.qc.autocraft.QCAutoCraftService;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public final class QCAutoCraftPayloadHandler {
    private QCAutoCraftPayloadHandler() {
    }

    public static void handleAutoCraftRequest(AutoCraftRequestPayload payload, IPayloadContext context) {
        context.enqueueWork(() -> {
            Player contextPlayer = context.player();
            if (!(contextPlayer instanceof ServerPlayer player)) return;
            QCAutoCraftService.Result result = QCAutoCraftService.queueFromOpenCraftingTable(player, payload.itemId(), payload.count());
            player.displayClientMessage(result.asComponent(true), false);
        });
    }
}
