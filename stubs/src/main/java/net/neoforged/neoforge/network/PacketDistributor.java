// Stand-in for NeoForge's PacketDistributor: a local connection that encodes each payload with its registered
// StreamCodec, decodes it on the other side and calls the handler; enqueued work runs on that side's next tick.
// See stubs/README.md.
package net.neoforged.neoforge.network;

import java.util.ArrayDeque;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.CompletableFuture;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.core.HolderLookup;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public final class PacketDistributor {
    private static final Queue<Runnable> CLIENT_WORK = new ArrayDeque<>();
    private static final Queue<Runnable> SERVER_WORK = new ArrayDeque<>();

    private PacketDistributor() {
    }

    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload, CustomPacketPayload... payloads) {
        // The player argument is ignored and the local client player receives each payload, unlike
        // NeoForge, which sends to that player's own connection.
        deliver(PayloadRegistrar.TO_CLIENT, CLIENT_WORK, () -> Minecraft.getInstance().player, payload);
        for (CustomPacketPayload more : payloads) {
            deliver(PayloadRegistrar.TO_CLIENT, CLIENT_WORK, () -> Minecraft.getInstance().player, more);
        }
    }

    public static void sendToServer(CustomPacketPayload payload, CustomPacketPayload... payloads) {
        deliver(PayloadRegistrar.TO_SERVER, SERVER_WORK, () -> MinecraftServer.getCurrent().getPlayer(), payload);
        for (CustomPacketPayload more : payloads) {
            deliver(PayloadRegistrar.TO_SERVER, SERVER_WORK, () -> MinecraftServer.getCurrent().getPlayer(), more);
        }
    }

    // Runs what the handlers on one side enqueued; the host calls it once a tick for each side.
    public static void runQueuedWork(boolean clientSide) {
        Queue<Runnable> queue = clientSide ? CLIENT_WORK : SERVER_WORK;
        for (int i = queue.size(); i > 0; i--) {
            queue.poll().run();
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends CustomPacketPayload> void deliver(Map<ResourceLocation, PayloadRegistrar.Registration<?>> side, Queue<Runnable> work,
            Supplier<Player> receiver, CustomPacketPayload payload) {
        PayloadRegistrar.Registration<T> registration = (PayloadRegistrar.Registration<T>) side.get(payload.type().id());
        if (registration == null) {
            throw new IllegalStateException("Unknown payload type " + payload.type().id() + " for this direction");
        }
        RegistryFriendlyByteBuf buffer = new RegistryFriendlyByteBuf(HolderLookup.BUILT_IN);
        registration.codec().encode(buffer, (T) payload);
        T decoded = registration.codec().decode(buffer);
        if (buffer.readableBytes() > 0) {
            throw new IllegalStateException("Payload " + payload.type().id() + " left " + buffer.readableBytes() + " bytes unread");
        }
        registration.handler().handle(decoded, new IPayloadContext() {
            @Override
            public CompletableFuture<Void> enqueueWork(Runnable task) {
                CompletableFuture<Void> done = new CompletableFuture<>();
                work.add(() -> {
                    task.run();
                    done.complete(null);
                });
                return done;
            }

            @Override
            public Player player() {
                return receiver.get();
            }
        });
    }
}
