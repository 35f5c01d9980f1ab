// Stand-in for Forge's SimpleChannel: in memory between the integrated server and the one client; each message is
// encoded, decoded and handed to its consumer on the next pump (the next tick), as a packet arrives later.
package net.minecraftforge.network.simple;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.server.ServerLifecycleHooks;

public class SimpleChannel {
    private static final Deque<Runnable> INBOX = new ArrayDeque<>();
    private final ResourceLocation name;
    private final Map<Class<?>, Message<?>> messages = new HashMap<>();

    private record Message<M>(NetworkDirection direction, BiConsumer<M, FriendlyByteBuf> encoder,
            Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> consumer) {}

    public SimpleChannel(ResourceLocation name) {
        this.name = name;
    }

    /**
     * The id is ignored; Forge sends it as the message's discriminator on the wire.
     */
    public <M> MessageBuilder<M> messageBuilder(Class<M> type, int id, NetworkDirection direction) {
        return new MessageBuilder<>(type, direction);
    }

    /** To a player: dropped unless that player plays in this client. */
    public void send(PacketDistributor.PacketTarget target, Object message) {
        // Forge sends to the target player over their connection. Here the message is kept only
        // when that player is the one playing in this client, and is otherwise dropped.
        ClientPacketListener connection = Minecraft.m_91087_().m_91403_();
        if (connection != null && target.target() instanceof ServerPlayer player && player.m_20148_().equals(connection.playerId)) {
            deliver(message, NetworkDirection.PLAY_TO_CLIENT, null);
        }
    }

    public void sendToServer(Object message) {
        ClientPacketListener connection = Minecraft.m_91087_().m_91403_();
        // The message reaches only an integrated server in this process; Forge sends to whatever
        // server the client is connected to.
        if (connection == null || ServerLifecycleHooks.getCurrentServer() == null) return;
        ServerPlayer sender = ServerLifecycleHooks.getCurrentServer().m_6846_().m_11259_(connection.playerId);
        if (sender != null) deliver(message, NetworkDirection.PLAY_TO_SERVER, sender);
    }

    @SuppressWarnings("unchecked")
    private <M> void deliver(M message, NetworkDirection direction, ServerPlayer sender) {
        Message<M> registered = (Message<M>) messages.get(message.getClass());
        if (registered == null || registered.direction != direction) {
            throw new IllegalArgumentException("Channel " + name + " has no " + direction + " message " + message.getClass().getName());
        }
        FriendlyByteBuf buf = new FriendlyByteBuf();
        registered.encoder.accept(message, buf);
        M received = registered.decoder.apply(buf);
        NetworkEvent.Context context = new NetworkEvent.Context(sender);
        // Forge hands a message to this consumer on the network thread as it arrives. Here it
        // waits in a shared queue until pump runs, on the thread that calls pump.
        INBOX.add(() -> registered.consumer.accept(received, () -> context));
    }

    /** Handles every message that has arrived, and the ones their handling sends. */
    public static void pump() {
        for (Runnable next; (next = INBOX.poll()) != null; ) next.run();
    }

    public class MessageBuilder<M> {
        private final Class<M> type;
        private final NetworkDirection direction;
        private BiConsumer<M, FriendlyByteBuf> encoder;
        private Function<FriendlyByteBuf, M> decoder;
        private BiConsumer<M, Supplier<NetworkEvent.Context>> consumer;

        MessageBuilder(Class<M> type, NetworkDirection direction) {
            this.type = type;
            this.direction = direction;
        }

        public MessageBuilder<M> encoder(BiConsumer<M, FriendlyByteBuf> encoder) {
            this.encoder = encoder;
            return this;
        }

        public MessageBuilder<M> decoder(Function<FriendlyByteBuf, M> decoder) {
            this.decoder = decoder;
            return this;
        }

        public MessageBuilder<M> consumerNetworkThread(BiConsumer<M, Supplier<NetworkEvent.Context>> consumer) {
            this.consumer = consumer;
            return this;
        }

        /**
         * A message added again for the same class replaces the earlier one.
         */
        public void add() {
            messages.put(type, new Message<>(direction, encoder, decoder, consumer));
        }
    }
}
