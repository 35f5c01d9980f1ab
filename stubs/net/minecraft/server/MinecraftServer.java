// Stand-in for Minecraft's (integrated) MinecraftServer: levels, players, commands, recipes, 20 ticks a second, save and stop.
package net.minecraft.server;

import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.function.Consumer;

import com.mojang.authlib.GameProfile;

import net.minecraft.client.Minecraft;
import net.minecraft.commands.CommandSource;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.GameProfileCache;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec2;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.event.server.ServerStoppingEvent;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.network.simple.SimpleChannel;
import net.minecraftforge.server.ServerLifecycleHooks;
import net.minecraftforge.server.permission.PermissionAPI;

/**
 * Runs a world's three dimensions, its players, commands and recipes in one process, driven by
 * calls to start, tick and stop. Unlike the game's server, it simulates nothing: a tick posts
 * Forge's server and player tick events but no level tick events.
 */
public class MinecraftServer implements CommandSource {
    /** Where the host prints what players and the console are told. */
    public static Consumer<String> out = System.out::println;
    private final Path world;
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final PlayerList playerList = new PlayerList();
    private final GameProfileCache profileCache;
    private final RecipeManager recipes = new RecipeManager();
    private final Commands commands = new Commands();
    private int tickCount;

    public MinecraftServer(Path world) {
        this.world = world;
        this.profileCache = new GameProfileCache(world.resolve("usercache.txt"));
        for (ResourceKey<Level> key : new ResourceKey[] {Level.f_46428_, Level.NETHER, Level.END}) {
            Path data = key == Level.f_46428_ ? world.resolve("data")
                    : world.resolve("dimensions").resolve(key.m_135782_().m_135827_()).resolve(key.m_135782_().m_135815_()).resolve("data");
            levels.put(key, new ServerLevel(this, key, data));
        }
    }

    /** Recipes load before the server config, as in the game; then permissions are gathered and commands registered. */
    public void start() {
        ModLoader.load();
        ServerLifecycleHooks.setCurrentServer(this);
        recipes.load();
        ModLoader.loadServerConfigs(world.resolve("serverconfig"));
        PermissionAPI.gather();
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(commands.m_82094_()));
    }

    /** /reload: the server config is read again (as Forge's file watcher would), then the recipes. */
    public void reload() {
        ModLoader.loadServerConfigs(world.resolve("serverconfig"));
        recipes.load();
    }

    public void tick() {
        SimpleChannel.pump();
        tickCount++;
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START, this));
        for (ServerPlayer player : playerList.getPlayers()) {
            MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, player));
            MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, player));
        }
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END, this));
    }

    public void stop() {
        MinecraftForge.EVENT_BUS.post(new ServerStoppingEvent(this));
        for (ServerPlayer player : playerList.getPlayers()) logout(player);
        levels.values().forEach(level -> level.m_8895_().save());
        profileCache.save();
        MinecraftForge.EVENT_BUS.post(new ServerStoppedEvent(this));
        ModLoader.unloadServerConfigs();
        ServerLifecycleHooks.setCurrentServer(null);
    }

    /** An offline-mode player joins at 0.5 64 0.5 in the overworld. */
    public ServerPlayer login(String name) {
        ServerPlayer online = playerList.m_11255_(name);
        if (online != null) return online;
        GameProfile profile = new GameProfile(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)), name);
        ServerPlayer player = new ServerPlayer(this, m_129783_(), profile);
        // The game's server places a new player at the world spawn; this stub always uses this
        // fixed point.
        player.moveTo(m_129783_(), 0.5, 64, 0.5, 0, 0);
        profileCache.add(profile);
        playerList.add(player);
        return player;
    }

    public void logout(ServerPlayer player) {
        Minecraft client = Minecraft.m_91087_();
        if (client.m_91403_() != null && client.m_91403_().playerId.equals(player.m_20148_())) client.disconnect();
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        playerList.remove(player);
    }

    public CommandSourceStack createCommandSourceStack() {
        ServerLevel overworld = m_129783_();
        // The game's console source sits at the overworld spawn; here it sits at the origin.
        return new CommandSourceStack(this, new Vec3(0, 0, 0), new Vec2(0, 0), overworld, 4, "Server",
                Component.m_237113_("Server"), this, null);
    }

    @Override
    public void m_213846_(Component message) {
        // The game's server logs console output; this stub prints it through out.
        out.accept("console: " + message.getString());
    }

    public RecipeManager getRecipeManager() {
        return recipes;
    }

    /** getPlayerList() */
    public PlayerList m_6846_() {
        return playerList;
    }

    /** getLevel(key): null for an unknown dimension */
    public ServerLevel m_129880_(ResourceKey<Level> key) {
        return levels.get(key);
    }

    /** overworld() */
    public ServerLevel m_129783_() {
        return levels.get(Level.f_46428_);
    }

    /** getCommands() */
    public Commands m_129892_() {
        return commands;
    }

    /** getTickCount() */
    public int m_129921_() {
        return tickCount;
    }

    /** getProfileCache() */
    public GameProfileCache m_129927_() {
        return profileCache;
    }
}
