// Stand-in for Minecraft's PlayerList: the players online.
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public class PlayerList {
    private final Map<UUID, ServerPlayer> players = new LinkedHashMap<>();

    public List<ServerPlayer> getPlayers() {
        return new ArrayList<>(players.values());
    }

    public void add(ServerPlayer player) {
        players.put(player.m_20148_(), player);
    }

    public void remove(ServerPlayer player) {
        players.remove(player.m_20148_());
    }

    /** getPlayerByName(String) */
    public ServerPlayer m_11255_(String name) {
        return players.values().stream().filter(p -> p.getName().equalsIgnoreCase(name)).findFirst().orElse(null);
    }

    /** getPlayer(UUID) */
    public ServerPlayer m_11259_(UUID id) {
        return players.get(id);
    }

    /** broadcastSystemMessage(Component, boolean overlay) */
    public void m_240416_(Component message, boolean overlay) {
        // Only online players get the message here; Minecraft's PlayerList also sends it to the
        // server console.
        for (ServerPlayer player : getPlayers()) player.m_5661_(message, overlay);
    }
}
