/*
 * Runs a warm-up delay before a team home or warp teleport. start checks combat and funds, then
 * records a Pending entry keyed by player UUID in a shared static map. The per-player tick handler
 * cancels the entry on death, level change, movement or combat, and completes it once the server
 * tick reaches readyAt. Damage, logout and server stop also drop entries. complete re-checks team,
 * permission, destination, price and claim, then charges and teleports through EconomyUtil in one
 * call.
 */
package com.obsanor.cttaddon.commands;

import com.crafttale.elo.combatlog.CombatTagTracker;
import com.obsanor.cttaddon.CttAddon;
import com.obsanor.cttaddon.data.TeamExtraData;
import com.obsanor.cttaddon.data.TeamLocation;
import com.obsanor.cttaddon.init.ModPermissions;
import com.obsanor.cttaddon.util.ClaimUtil;
import com.obsanor.cttaddon.util.EconomyUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import me.drqonic.crafttaleteams.api.commands.Requires;
import me.drqonic.crafttaleteams.api.teams.Team;
import me.drqonic.crafttaleteams.data.world.TeamsWorldData;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.server.permission.nodes.PermissionNode;

import xyz.pixelatedw.mineminenomi.api.WyHelper;

public final class TeamTravel {
    /**
     * Holds at most one pending trip per player UUID. An entry leaves the map on completion,
     * cancellation, logout or server stop.
     */
    private static final Map<UUID, Pending> PENDING = new HashMap<>();

    /**
     * A null warpName marks a home trip. cost is the price quoted at start and must still match at
     * completion. origin and position are the snapshot used for the stand-still check. readyAt is
     * an absolute server tick.
     */
    private record Pending(UUID team, String warpName, TeamLocation destination, int cost,
            ServerLevel origin, Vec3 position, int readyAt) {}

    private TeamTravel() {}

    /**
     * Returns 1 when the trip is queued and 0 when it is refused. The funds check only confirms
     * the balance; no money moves until complete.
     */
    static int start(CommandSourceStack source, ServerPlayer player, UUID team, String warpName,
            TeamLocation destination, int cost) {
        if (inCombat(player)) {
            source.m_81352_(Component.m_237113_("You cannot teleport while in combat."));
            return 0;
        }
        if (!EconomyUtil.hasEnough(player, cost)) {
            source.m_81352_(Component.m_237113_("You do not have enough Belly for this trip."));
            return 0;
        }

        int ticks = CttAddon.CONFIG.getTravelWarmupTicks();
        // readyAt is the current tick plus the warm-up. For example, at tick 1000 with 100 warm-up
        // ticks, readyAt is 1100.
        Pending travel = new Pending(team, warpName, destination, cost, player.m_284548_(),
                player.m_20182_(), player.f_8924_.m_129921_() + ticks);
        // putIfAbsent keeps the first request, so a second start is refused and never replaces the
        // running warm-up.
        if (PENDING.putIfAbsent(player.m_20148_(), travel) != null) {
            source.m_81352_(Component.m_237113_("A team teleport is already warming up."));
            return 0;
        }
        // Dividing by 20.0 turns ticks into seconds for the message, so 100 ticks shows as "5.0
        // seconds".
        source.m_288197_(() -> Component.m_237113_("Teleporting in " + (ticks / 20.0D) + " seconds. Stand still."), false);
        return 1;
    }

    @SubscribeEvent
    public static void tick(TickEvent.PlayerTickEvent event) {
        // Only the END phase on the server runs the checks, so each pending trip is examined once
        // per player tick.
        if (event.phase != TickEvent.Phase.END || !(event.player instanceof ServerPlayer player)) return;

        Pending travel = PENDING.get(player.m_20148_());
        if (travel == null) return;
        // The levels are compared by reference, so any level change cancels the trip. Any m_82557_
        // result above 0.01 against the start position counts as movement.
        if (!player.m_6084_() || travel.origin != player.m_284548_()
                || travel.position.m_82557_(player.m_20182_()) > 0.01D || inCombat(player)) {
            cancel(player, "Team teleport canceled by movement or combat.");
            return;
        }
        // The trip fires on the first tick where the difference is non-negative. With readyAt
        // 1100, tick 1099 gives -1 and waits; tick 1100 gives 0 and proceeds.
        if (player.f_8924_.m_129921_() - travel.readyAt < 0) return;

        // The entry is removed before complete runs, so a trip that fails its re-checks is not
        // retried on the next tick.
        PENDING.remove(player.m_20148_());
        complete(player, travel);
    }

    /**
     * LOWEST priority lets other handlers change the amount first. Only a remaining amount above
     * zero cancels the trip. By Forge default, events already cancelled do not reach this handler.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void damage(LivingDamageEvent event) {
        if (!(event.getAmount() > 0.0F) || !(event.getEntity() instanceof ServerPlayer player)) return;
        // cancel does nothing and sends no message when the player has no pending trip.
        cancel(player, "Team teleport canceled by damage.");
    }

    @SubscribeEvent
    public static void logout(PlayerEvent.PlayerLoggedOutEvent event) {
        // Logging out drops the trip silently, with no charge.
        if (event.getEntity() instanceof ServerPlayer player) PENDING.remove(player.m_20148_());
    }

    @SubscribeEvent
    public static void stop(ServerStoppedEvent event) {
        PENDING.clear();
    }

    private static void complete(ServerPlayer player, Pending travel) {
        // Team, location and price are all re-read at completion rather than trusted from the
        // Pending snapshot.
        Team team = TeamsWorldData.get().getTeamWithMember(player.m_20148_());
        TeamExtraData data = TeamExtraData.get();
        TeamLocation current = travel.warpName == null
                ? data.getHome(travel.team) : data.getWarp(travel.team, travel.warpName);
        // Home trips are priced by getSetHomeCost and warp trips by getWarpUseCost. The result
        // must equal the cost quoted at start.
        int price = travel.warpName == null ? CttAddon.CONFIG.getSetHomeCost() : CttAddon.CONFIG.getWarpUseCost();
        TeamLocation destination = travel.destination;
        ServerLevel level = player.f_8924_.m_129880_(destination.getDimension());
        PermissionNode<Boolean> permission = travel.warpName == null ? ModPermissions.HOME_PERMISSION : ModPermissions.WARP_PERMISSION;
        // The trip is refused without charge if any of these hold: the permission is gone, the
        // player has no team or a different team, the home or warp was removed or differs in its
        // saved form, the price changed, the dimension cannot be resolved, or the spot is no
        // longer in the team's own claim.
        if (!Requires.hasPermission(permission).test(player.m_20203_()) || team == null
                || !travel.team.equals(team.getUUID()) || current == null
                || !current.save().equals(destination.save()) || price != travel.cost
                || level == null || !ClaimUtil.isOwnClaim(level, HomeCommand.blockPosOf(destination), team)) {
            player.m_213846_(Component.m_237113_("Team teleport canceled because the destination, team, or price changed."));
            return;
        }

        // A false result from withdrawAndTravel is reported to the player as a failed trip with no
        // charge.
        if (!EconomyUtil.withdrawAndTravel(player, price, () -> player.m_264318_(level,
                destination.getX(), destination.getY(), destination.getZ(),
                Set.of(), destination.getYaw(), destination.getPitch()))) {
            player.m_213846_(Component.m_237113_("Team teleport failed. No Belly was charged."));
            return;
        }
        player.m_213846_(Component.m_237113_(travel.warpName == null ? "Teleported to your team's home."
                : "Teleported to your team's warp: " + travel.warpName));
    }

    private static void cancel(ServerPlayer player, String message) {
        // Sending the message only when something was actually removed means several cancel
        // triggers in one tick produce a single message.
        if (PENDING.remove(player.m_20148_()) != null) {
            player.m_213846_(Component.m_237113_(message));
        }
    }

    /** In combat per Mine Mine no Mi, or per the CraftTale Elo combat tag when that mod is loaded. */
    private static boolean inCombat(ServerPlayer player) {
        // && binds tighter than ||, so the Elo combat tag is consulted only when the crafttaleelo
        // mod is loaded.
        return WyHelper.isInCombat(player)
                || ModList.get().isLoaded("crafttaleelo") && CombatTagTracker.isTagged(player.m_20148_());
    }
}
