/*
 * Signal sent to the client when the queue completes. It has no fields, so the unit codec writes
 * no bytes, and decoding always returns the same preset instance.
 */
package com.drarivio.qc.network;

import com.drarivio.qc.QcMod;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

public record QueueCompletePayload() implements CustomPacketPayload {
    public static final Type<QueueCompletePayload> TYPE = new Type<>(QcMod.id("queue_complete"));
    public static final StreamCodec<RegistryFriendlyByteBuf, QueueCompletePayload> STREAM_CODEC = StreamCodec.unit(new QueueCompletePayload());

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
