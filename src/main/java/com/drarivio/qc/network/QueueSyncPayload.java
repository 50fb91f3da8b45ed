/*
 * Sends the client a snapshot of the crafting queue as a list of display entries. The list is
 * written as a var-int count followed by each entry's own encoding, and read back the same way.
 * Each entry holds its queue id, the item stack shown, the total amount, the timer length and the
 * ticks remaining.
 */
package com.drarivio.qc.network;

import com.drarivio.qc.QcMod;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.world.item.ItemStack;

public record QueueSyncPayload(List<DisplayEntry> entries) implements CustomPacketPayload {
    public static final Type<QueueSyncPayload> TYPE = new Type<>(QcMod.id("queue_sync"));
    public static final StreamCodec<RegistryFriendlyByteBuf, QueueSyncPayload> STREAM_CODEC = StreamCodec.of(
            QueueSyncPayload::encode,
            QueueSyncPayload::decode);

    private static void encode(RegistryFriendlyByteBuf buffer, QueueSyncPayload payload) {
        // The count goes first so decode knows how many entries to read; an empty queue is sent as
        // a single zero.
        buffer.writeVarInt(payload.entries.size());
        for (DisplayEntry entry : payload.entries) {
            entry.encode(buffer);
        }
    }

    private static QueueSyncPayload decode(RegistryFriendlyByteBuf buffer) {
        int size = buffer.readVarInt();
        List<DisplayEntry> entries = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            entries.add(DisplayEntry.decode(buffer));
        }
        return new QueueSyncPayload(entries);
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    /**
     * One queued craft as the client sees it; its id is the value that a cancel payload sends
     * back.
     */
    public record DisplayEntry(int id, ItemStack stack, int totalAmount, int timerTicks, int ticksRemaining) {
        private void encode(RegistryFriendlyByteBuf buffer) {
            buffer.writeVarInt(id);
            // Uses the optional stack codec, so an empty stack can be sent, and unlike the preview
            // cost list it is kept on decode.
            ItemStack.OPTIONAL_STREAM_CODEC.encode(buffer, stack);
            buffer.writeVarInt(totalAmount);
            buffer.writeVarInt(timerTicks);
            buffer.writeVarInt(ticksRemaining);
        }

        /**
         * Reads the fields in exactly the order encode writes them; changing one method means
         * changing the other.
         */
        private static DisplayEntry decode(RegistryFriendlyByteBuf buffer) {
            int id = buffer.readVarInt();
            ItemStack stack = ItemStack.OPTIONAL_STREAM_CODEC.decode(buffer);
            int totalAmount = buffer.readVarInt();
            int timerTicks = buffer.readVarInt();
            int ticksRemaining = buffer.readVarInt();
            return new DisplayEntry(id, stack, totalAmount, timerTicks, ticksRemaining);
        }
    }
}
