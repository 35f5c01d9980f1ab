/*
 * Periodically drops team homes and warps that no longer lie in a chunk claimed by their own team.
 * The tick handler counts down on END-phase ticks and builds one claim index per pass. It then
 * checks each team's home and warps against that index through isStillValid and removes the ones
 * that fail from TeamExtraData.
 */
package com.obsanor.cttaddon.ticks;

import com.obsanor.cttaddon.commands.HomeCommand;
import com.obsanor.cttaddon.data.TeamExtraData;
import com.obsanor.cttaddon.data.TeamLocation;
import com.obsanor.cttaddon.util.ClaimUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import me.drqonic.crafttaleteams.api.teams.Team;
import me.drqonic.crafttaleteams.data.world.TeamsWorldData;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.server.ServerLifecycleHooks;

@Mod.EventBusSubscriber(modid = "cttaddon")
public class ClaimValidationTicker {

    /**
     * 200 ticks, which is ten seconds at the normal 20 ticks per second.
     */
    private static final int CHECK_INTERVAL_TICKS = 20 * 10;
    private static int ticksUntilNextCheck = CHECK_INTERVAL_TICKS;

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        // Because of the pre-decrement, the check runs on the 200th END tick after each reset,
        // including the first pass after startup.
        if (--ticksUntilNextCheck > 0) return;
        ticksUntilNextCheck = CHECK_INTERVAL_TICKS;

        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (server == null) return;

        TeamExtraData extraData = TeamExtraData.get();
        // Built once per pass, so every home and warp check is a map lookup rather than a fresh
        // query.
        Map<ResourceKey<Level>, Map<Long, Team>> claimIndex = ClaimUtil.buildClaimIndex();

        for (Team team : TeamsWorldData.get().getTeams()) {
            UUID teamId = team.getUUID();

            TeamLocation home = extraData.getHome(teamId);
            if (home != null && !isStillValid(server, claimIndex, team, home)) {
                extraData.removeHome(teamId);
            }

            // Iterates over a copy, so removing warps inside the loop does not alter the map being
            // walked.
            Map<String, TeamLocation> warps = new HashMap<>(extraData.getWarps(teamId));
            for (Map.Entry<String, TeamLocation> entry : warps.entrySet()) {
                if (!isStillValid(server, claimIndex, team, entry.getValue())) {
                    extraData.removeWarp(teamId, entry.getKey());
                }
            }
        }
    }

    private static boolean isStillValid(MinecraftServer server, Map<ResourceKey<Level>, Map<Long, Team>> claimIndex, Team team, TeamLocation location) {
        ServerLevel level = server.m_129880_(location.getDimension());
        // A location whose dimension yields no level counts as invalid and is removed.
        if (level == null) return false;
        return ClaimUtil.isOwnClaim(claimIndex, level, HomeCommand.blockPosOf(location), team);
    }
}
