/*
 * Answers whether a block lies in a chunk claimed by a given team, comparing owners by team UUID.
 * One overload asks TeamsWorldData on each call; the other queries an index that buildClaimIndex
 * builds once, so it can be reused for many lookups.
 */
package com.obsanor.cttaddon.util;

import java.util.HashMap;
import java.util.Map;

import me.drqonic.crafttaleteams.api.teams.ChunkClaim;
import me.drqonic.crafttaleteams.api.teams.Team;
import me.drqonic.crafttaleteams.data.world.TeamsWorldData;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;

public class ClaimUtil {

    private ClaimUtil() {}

    public static boolean isOwnClaim(ServerLevel level, BlockPos pos, Team team) {
        Team owner = TeamsWorldData.get().getTeamByClaim(level, pos);
        return owner != null && owner.getUUID().equals(team.getUUID());
    }

    public static Map<ResourceKey<Level>, Map<Long, Team>> buildClaimIndex() {
        Map<ResourceKey<Level>, Map<Long, Team>> index = new HashMap<>();
        for (Team team : TeamsWorldData.get().getTeams()) {
            for (ChunkClaim claim : team.getClaims()) {
                // Keyed by dimension, then by the chunk key from m_45589_; if two teams list the
                // same chunk, the team seen later replaces the earlier one.
                index.computeIfAbsent(claim.getDimension(), k -> new HashMap<>())
                     .put(ChunkPos.m_45589_(claim.getXChunk(), claim.getZChunk()), team);
            }
        }
        return index;
    }

    public static boolean isOwnClaim(Map<ResourceKey<Level>, Map<Long, Team>> claimIndex, ServerLevel level, BlockPos pos, Team team) {
        Map<Long, Team> byChunk = claimIndex.get(level.m_46472_());
        if (byChunk == null) return false;
        // Shifting right by 4 turns block coordinates into chunk coordinates and floors negatives:
        // 37 gives 2, and -1 gives -1.
        Team owner = byChunk.get(ChunkPos.m_45589_(pos.m_123341_() >> 4, pos.m_123343_() >> 4));
        return owner != null && owner.getUUID().equals(team.getUUID());
    }
}
