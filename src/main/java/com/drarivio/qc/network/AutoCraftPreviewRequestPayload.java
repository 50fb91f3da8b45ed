/*
 * Sent from client to server to ask for a preview of crafting one item at a given output per
 * craft. The codec writes the resource location and then a var-int, and reads them back in that
 * order.
 */
package com.drarivio.qc.network;

import com.drarivio.qc.QcMod;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record AutoCraftPreviewRequestPayload(ResourceLocation itemId, int outputPerCraft) implements CustomPacketPayload {
    public static final Type<AutoCraftPreviewRequestPayload> TYPE = new Type<>(QcMod.id("auto_craft_preview_request"));
    public static final StreamCodec<RegistryFriendlyByteBuf, AutoCraftPreviewRequestPayload> STREAM_CODEC = StreamCodec.of(
            (buf, payload) -> {
                buf.writeResourceLocation(payload.itemId);
                // No range check is made here; the server handler raises values below 1 to 1.
                buf.writeVarInt(payload.outputPerCraft);
            },
            buf -> new AutoCraftPreviewRequestPayload(buf.readResourceLocation(), buf.readVarInt()));

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
