/*
 * Defines the network channel for the team menu. It carries two client-to-server messages: Request
 * asks for a view and page, and Action performs a menu operation. One server-to-client message,
 * Snapshot, carries JSON. Each record's write and read must use the same field order and length
 * caps. Handlers hand their work to the main thread through enqueueWork and then call
 * TeamMenuServer or TeamMenuClient. register must run before send is used.
 */
package com.obsanor.cttaddon.gui;

import com.obsanor.cttaddon.gui.client.TeamMenuClient;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

public final class TeamMenuNetwork {
    /**
     * Client and server both accept only protocol version "1", so a peer with any other version
     * string fails the check.
     */
    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            new ResourceLocation("cttaddon", "team_menu"), () -> "1",
            version -> "1".equals(version), version -> "1".equals(version));

    public record Request(String view, int page, String query, boolean open, int sequence) {
        static void write(Request msg, FriendlyByteBuf buf) {
            // The second argument to m_130072_ is a length cap: 16 for view and 64 for query. read
            // uses the same caps in the same order.
            buf.m_130072_(msg.view, 16); buf.m_130130_(msg.page); buf.m_130072_(msg.query, 64);
            buf.writeBoolean(msg.open); buf.m_130130_(msg.sequence);
        }

        static Request read(FriendlyByteBuf buf) {
            // Fields are read in exactly the order write emits them. Reordering either side
            // misaligns every later field.
            return new Request(buf.m_130136_(16), buf.m_130242_(), buf.m_130136_(64),
                    buf.readBoolean(), buf.m_130242_());
        }

        static void handle(Request msg, Supplier<NetworkEvent.Context> contextSupplier) {
            NetworkEvent.Context ctx = contextSupplier.get();
            ctx.enqueueWork(() -> {
                // A null sender means no server player sent the packet, and the request is
                // dropped.
                if (ctx.getSender() != null) TeamMenuServer.request(ctx.getSender(), msg);
            });
            // The packet is marked handled right away, on the network thread, while the real work
            // waits in the main-thread queue.
            ctx.setPacketHandled(true);
        }
    }

    public record Action(String action, String target, String value, String expectedTeam,
            boolean confirmed, int quotedCost, String expectedLocation) {
        static void write(Action msg, FriendlyByteBuf buf) {
            // Each string has its own cap: action 24, target 128, value 512, expectedTeam 36,
            // expectedLocation 256. These must match the caps in read.
            buf.m_130072_(msg.action, 24); buf.m_130072_(msg.target, 128); buf.m_130072_(msg.value, 512);
            buf.m_130072_(msg.expectedTeam, 36); buf.writeBoolean(msg.confirmed);
            buf.m_130130_(msg.quotedCost); buf.m_130072_(msg.expectedLocation, 256);
        }

        static Action read(FriendlyByteBuf buf) {
            return new Action(buf.m_130136_(24), buf.m_130136_(128), buf.m_130136_(512),
                    buf.m_130136_(36), buf.readBoolean(), buf.m_130242_(), buf.m_130136_(256));
        }

        static void handle(Action msg, Supplier<NetworkEvent.Context> contextSupplier) {
            NetworkEvent.Context ctx = contextSupplier.get();
            ctx.enqueueWork(() -> {
                if (ctx.getSender() != null) TeamMenuServer.action(ctx.getSender(), msg);
            });
            ctx.setPacketHandled(true);
        }
    }

    public record Snapshot(String json, boolean open, int sequence) {
        static void write(Snapshot msg, FriendlyByteBuf buf) {
            // The JSON payload may be up to 131072 characters, far larger than any client-bound
            // string field.
            buf.m_130072_(msg.json, 131072); buf.writeBoolean(msg.open); buf.m_130130_(msg.sequence);
        }

        static Snapshot read(FriendlyByteBuf buf) {
            return new Snapshot(buf.m_130136_(131072), buf.readBoolean(), buf.m_130242_());
        }

        static void handle(Snapshot msg, Supplier<NetworkEvent.Context> contextSupplier) {
            NetworkEvent.Context ctx = contextSupplier.get();
            // The nested supplier runs only on the client distribution, so a dedicated server
            // never calls TeamMenuClient.
            ctx.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                    () -> () -> TeamMenuClient.accept(msg)));
            ctx.setPacketHandled(true);
        }
    }

    public static void register() {
        // The discriminators 0, 1 and 2 must stay unique and registered identically on both sides.
        // A message's direction restricts which side may send it.
        CHANNEL.messageBuilder(Request.class, 0, NetworkDirection.PLAY_TO_SERVER)
                .encoder(Request::write).decoder(Request::read).consumerNetworkThread(Request::handle).add();
        CHANNEL.messageBuilder(Action.class, 1, NetworkDirection.PLAY_TO_SERVER)
                .encoder(Action::write).decoder(Action::read).consumerNetworkThread(Action::handle).add();
        CHANNEL.messageBuilder(Snapshot.class, 2, NetworkDirection.PLAY_TO_CLIENT)
                .encoder(Snapshot::write).decoder(Snapshot::read).consumerNetworkThread(Snapshot::handle).add();
    }

    public static void send(ServerPlayer player, Snapshot value) {
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), value);
    }

    private TeamMenuNetwork() {}
}
