/*
 * Sent from client to server to queue an auto-craft of `count` units of the given item. The codec
 * writes the item id and then a var-int count, and reads them back in the same order.
 */
package com.drarivio.qc.network;

import com.drarivio.qc.QcMod;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record AutoCraftRequestPayload(ResourceLocation itemId, int count) implements CustomPacketPayload {
    public static final Type<AutoCraftRequestPayload> TYPE = new Type<>(QcMod.id("auto_craft_request"));
    public static final StreamCodec<RegistryFriendlyByteBuf, AutoCraftRequestPayload> STREAM_CODEC = StreamCodec.of(
            (buf, payload) -> {
                buf.writeResourceLocation(payload.itemId);
                // The count goes to the server unchanged; this payload sets no bounds on it.
                buf.writeVarInt(payload.count);
            },
            buf -> new AutoCraftRequestPayload(buf.readResourceLocation(), buf.readVarInt()));

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
