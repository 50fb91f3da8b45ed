/*
 * Carries the server's answer to an auto-craft preview back to the client: the item, whether
 * planning succeeded, the output per craft, the total time in ticks, how many batches the player
 * can afford, the raw items consumed and an error text. The stream codec writes these fields in a
 * fixed order and decodes them in that same order, so the encode and decode methods must change
 * together. The list of cost stacks is written as a var-int count followed by each stack.
 */
package com.drarivio.qc.network;

import com.drarivio.qc.QcMod;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public record AutoCraftPreviewPayload(
        ResourceLocation itemId,
        boolean success,
        int outputPerCraft,
        int totalTimeTicks,
        int craftableBatches,
        List<ItemStack> rawCost,
        String error
) implements CustomPacketPayload {
    /**
     * Channel id under which this payload is registered; the registration and the sender both
     * refer to it.
     */
    public static final Type<AutoCraftPreviewPayload> TYPE = new Type<>(QcMod.id("auto_craft_preview"));

    public static final StreamCodec<RegistryFriendlyByteBuf, AutoCraftPreviewPayload> STREAM_CODEC = StreamCodec.of(
            AutoCraftPreviewPayload::encode,
            AutoCraftPreviewPayload::decode);

    /**
     * Field order here is the wire format; decode reads the same fields in the same sequence.
     */
    private static void encode(RegistryFriendlyByteBuf buffer, AutoCraftPreviewPayload payload) {
        buffer.writeResourceLocation(payload.itemId);
        buffer.writeBoolean(payload.success);
        buffer.writeVarInt(payload.outputPerCraft);
        buffer.writeVarInt(payload.totalTimeTicks);
        buffer.writeVarInt(payload.craftableBatches);
        writeStacks(buffer, payload.rawCost);
        // The error text is written even on success, so it must not be null; the preview handler
        // sends an empty string when planning succeeds.
        buffer.writeUtf(payload.error);
    }

    private static AutoCraftPreviewPayload decode(RegistryFriendlyByteBuf buffer) {
        ResourceLocation itemId = buffer.readResourceLocation();
        boolean success = buffer.readBoolean();
        int outputPerCraft = buffer.readVarInt();
        int totalTimeTicks = buffer.readVarInt();
        int craftableBatches = buffer.readVarInt();
        List<ItemStack> rawCost = readStacks(buffer);
        String error = buffer.readUtf();
        return new AutoCraftPreviewPayload(itemId, success, outputPerCraft, totalTimeTicks, craftableBatches, rawCost, error);
    }

    /**
     * Writes the full list size first, empty stacks included, because the optional stack codec can
     * encode an empty stack.
     */
    private static void writeStacks(RegistryFriendlyByteBuf buffer, List<ItemStack> stacks) {
        buffer.writeVarInt(stacks.size());
        for (ItemStack stack : stacks) {
            ItemStack.OPTIONAL_STREAM_CODEC.encode(buffer, stack);
        }
    }

    private static List<ItemStack> readStacks(RegistryFriendlyByteBuf buffer) {
        int size = buffer.readVarInt();
        List<ItemStack> stacks = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            ItemStack stack = ItemStack.OPTIONAL_STREAM_CODEC.decode(buffer);
            // Empty stacks are read and then dropped, so the decoded list can be shorter than the
            // count sent; for example, three stacks with one empty decode to a list of two.
            if (!stack.isEmpty()) stacks.add(stack);
        }
        return stacks;
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
