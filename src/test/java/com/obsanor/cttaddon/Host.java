/*
 * Runs a server with the mod on a new temporary world folder and gathers what it prints into out.
 * It logs players in with fixed starting stats and power, and runs commands as players or the
 * console, returning the text produced. restart and config keep the same folder, so saved data and
 * edited config survive them. run and tick pump the channel afterwards so replies have arrived
 * before assertions.
 */
package com.obsanor.cttaddon;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import me.drqonic.crafttaleteams.api.teams.Team;
import me.drqonic.crafttaleteams.data.world.PlayersWorldData;
import me.drqonic.crafttaleteams.data.world.TeamsWorldData;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.simple.SimpleChannel;

import xyz.pixelatedw.mineminenomi.data.entity.stats.EntityStatsCapability;

/** Boots the stand-in host with the mod on a fresh world, as the example does, and plays it. */
final class Host implements AutoCloseable {
    /**
     * Each Host gets its own temporary folder, so tests do not see each other's saves.
     */
    final Path world;
    final List<String> out = new ArrayList<>();
    MinecraftServer server;

    Host() {
        try {
            world = Files.createTempDirectory("world");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        // MinecraftServer.out is static, so the most recently built Host is the one that receives
        // console output.
        MinecraftServer.out = out::add;
        start();
    }

    void start() {
        server = new MinecraftServer(world);
        server.start();
    }

    void restart() {
        server.stop();
        start();
    }

    /** Logs a player in with no Belly, no faction, out of combat, and 10 power. */
    ServerPlayer login(String name) {
        ServerPlayer player = server.login(name);
        EntityStatsCapability.get(player).ifPresent(s -> {
            s.setBelly(0);
            s.setFaction("");
            s.setInCombat(false);
        });
        // The maximum is set before the power, so each player starts at 10 of 10.
        PlayersWorldData.get().getPlayerPowerData(player.m_20148_()).setMaxPower(10);
        PlayersWorldData.get().getPlayerPowerData(player.m_20148_()).setPower(10);
        return player;
    }

    /** Runs a command as the player and gives what the player was told meanwhile. */
    List<String> run(ServerPlayer player, String command) {
        // Counting the messages beforehand means only the lines produced by this command are
        // returned. Pumping first lets replies sent over the channel arrive.
        int before = player.messages.size();
        server.m_129892_().m_230957_(player.m_20203_(), command);
        SimpleChannel.pump();
        return player.messages.subList(before, player.messages.size()).stream().map(Component::getString).toList();
    }

    String last(ServerPlayer player, String command) {
        List<String> told = run(player, command);
        // If the command told the player nothing, this returns an empty string.
        return told.isEmpty() ? "" : told.get(told.size() - 1);
    }

    String console(String command) {
        // out is cleared first so the result holds only this command's output, one line per entry.
        out.clear();
        server.m_129892_().m_230957_(server.createCommandSourceStack(), command);
        return String.join("\n", out);
    }

    void tick(int n) {
        // Unlike the example's tick line, this does not sleep between ticks. The channel is pumped
        // once, after all n ticks.
        for (int i = 0; i < n; i++) {
            server.tick();
            Minecraft.m_91087_().tick();
        }
        SimpleChannel.pump();
    }

    Team team(String name) {
        return TeamsWorldData.get().getTeamByName(name);
    }

    /** Sets a key of cttaddon-server.toml and reloads, as a server owner would. */
    void config(String key, String value) {
        Path file = world.resolve("serverconfig/cttaddon-server.toml");
        try {
            // In multiline mode, every line starting with the key, optional spaces and "=" has its
            // value replaced. "powerCookieCostCount = 4" becomes "powerCookieCostCount = 2".
            // String values must be passed with their quotes. The key goes into the pattern as-is,
            // and the file must already exist. reload then applies the new value.
            Files.writeString(file, Files.readString(file).replaceAll("(?m)^(\\s*" + key + "\\s*=).*$", "$1 " + value));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        server.reload();
    }

    @Override
    public void close() {
        server.stop();
    }
}
