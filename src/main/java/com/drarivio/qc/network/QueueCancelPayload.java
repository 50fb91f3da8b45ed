/*
 * Sent from client to server to cancel one queue entry, identified by its id and written as a
 * single var-int.
 */
package com.drarivio.qc.network;

import com.drarivio.qc.QcMod;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

public record QueueCancelPayload(int id) implements CustomPacketPayload {
    public static final Type<QueueCancelPayload> TYPE = new Type<>(QcMod.id("queue_cancel"));
    public static final StreamCodec<RegistryFriendlyByteBuf, QueueCancelPayload> STREAM_CODEC = StreamCodec.of(
            (buf, payload) -> buf.writeVarInt(payload.id),
            buf -> new QueueCancelPayload(buf.readVarInt()));

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
