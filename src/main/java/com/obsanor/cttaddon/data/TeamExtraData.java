/*
 * Holds team descriptions, homes and named warps in three maps keyed by team UUID, and persists
 * them as saved data under the name cttaddon-teams. get fetches or creates the stored instance
 * from the level Level.f_46428_ on the current server, and existing data is read through load.
 * Each mutator calls m_77762_ after a change. The tag writer and load use the same keys
 * (descriptions, homes and warpsByTeam), so the two must change together. Warp names are
 * lower-cased on every read and write, which makes them case-insensitive within a team.
 */
package com.obsanor.cttaddon.data;

import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraftforge.server.ServerLifecycleHooks;

/**
 * World-level storage for team descriptions, homes, and named warps, all
 * keyed by team UUID. Kept in the overworld's data storage.
 */
public class TeamExtraData extends SavedData {

    private static final String IDENTIFIER = "cttaddon-teams";
    private final Map<UUID, String> descriptions = new HashMap<>();
    private final Map<UUID, TeamLocation> homes = new HashMap<>();
    /**
     * Maps team UUID to warp name to location. The inner keys are lower-cased by setWarp, and a
     * team keeps its inner map even after its last warp is removed.
     */
    private final Map<UUID, Map<String, TeamLocation>> warps = new HashMap<>();

    public static TeamExtraData get() {
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        ServerLevel level = server.m_129880_(Level.f_46428_);
        // m_164861_ is given load for existing data and the no-argument constructor for a new
        // store, both under IDENTIFIER. If IDENTIFIER were renamed, data stored under the old name
        // would no longer be found.
        return level.m_8895_().m_164861_(TeamExtraData::load, TeamExtraData::new, IDENTIFIER);
    }

    @Nullable
    public String getDescription(UUID teamId) {
        return descriptions.get(teamId);
    }

    /**
     * Overwrites any earlier description; only removeTeamData removes one.
     */
    public void setDescription(UUID teamId, String description) {
        descriptions.put(teamId, description);
        m_77762_();
    }

    @Nullable
    public TeamLocation getHome(UUID teamId) {
        return homes.get(teamId);
    }

    public void setHome(UUID teamId, TeamLocation location) {
        homes.put(teamId, location);
        m_77762_();
    }

    public void removeHome(UUID teamId) {
        // The store is only marked when a home existed, so removing a missing home changes
        // nothing.
        if (homes.remove(teamId) != null) {
            m_77762_();
        }
    }

    public boolean hasHome(UUID teamId) {
        return homes.containsKey(teamId);
    }

    @Nullable
    public TeamLocation getWarp(UUID teamId, String name) {
        Map<String, TeamLocation> teamWarps = warps.get(teamId);
        // The lookup is lower-cased the same way setWarp lowered the key, so "Base" finds a warp
        // saved as "base".
        return teamWarps == null ? null : teamWarps.get(name.toLowerCase(Locale.ROOT));
    }

    public Map<String, TeamLocation> getWarps(UUID teamId) {
        Map<String, TeamLocation> teamWarps = warps.get(teamId);
        // Returns a read-only view over the live map, so it reflects later setWarp and removeWarp
        // calls. A team with no map gets an empty map, never null.
        return teamWarps == null ? Collections.emptyMap() : Collections.unmodifiableMap(teamWarps);
    }

    public int getWarpCount(UUID teamId) {
        Map<String, TeamLocation> teamWarps = warps.get(teamId);
        // A team whose warps were all removed keeps an empty map and counts 0, the same as a team
        // that never set a warp.
        return teamWarps == null ? 0 : teamWarps.size();
    }

    public boolean hasWarp(UUID teamId, String name) {
        Map<String, TeamLocation> teamWarps = warps.get(teamId);
        return teamWarps != null && teamWarps.containsKey(name.toLowerCase(Locale.ROOT));
    }

    public void setWarp(UUID teamId, String name, TeamLocation location) {
        // Creates the team's map on first use. A second warp under the same name in any case
        // replaces the first, so the count does not grow.
        warps.computeIfAbsent(teamId, k -> new HashMap<>()).put(name.toLowerCase(Locale.ROOT), location);
        m_77762_();
    }

    public boolean removeWarp(UUID teamId, String name) {
        Map<String, TeamLocation> teamWarps = warps.get(teamId);
        if (teamWarps == null) {
            return false;
        }

        boolean removed = teamWarps.remove(name.toLowerCase(Locale.ROOT)) != null;
        if (removed) {
            m_77762_();
        }
        return removed;
    }

    /**
     * Drops every piece of this store's data for a team at once.
     */
    public void removeTeamData(UUID teamId) {
        descriptions.remove(teamId);
        homes.remove(teamId);
        warps.remove(teamId);
        // Marks the store even when the team had nothing stored.
        m_77762_();
    }

    @Override
    public CompoundTag m_7176_(CompoundTag compound) {
        // Each map is written as a list of compounds, with the UUID key stored inside each entry
        // under "uuid" next to its value.
        ListTag descriptionsTag = new ListTag();
        for (Map.Entry<UUID, String> entry : descriptions.entrySet()) {
            CompoundTag entryTag = new CompoundTag();
            entryTag.m_128362_("uuid", entry.getKey());
            entryTag.m_128359_("description", entry.getValue());
            descriptionsTag.add(entryTag);
        }
        compound.m_128365_("descriptions", descriptionsTag);

        ListTag homesTag = new ListTag();
        for (Map.Entry<UUID, TeamLocation> entry : homes.entrySet()) {
            CompoundTag entryTag = new CompoundTag();
            entryTag.m_128362_("uuid", entry.getKey());
            // TeamLocation.save and TeamLocation.load must round-trip, since load rebuilds homes
            // and warps from this tag.
            entryTag.m_128365_("location", entry.getValue().save());
            homesTag.add(entryTag);
        }
        compound.m_128365_("homes", homesTag);

        ListTag warpsTag = new ListTag();
        for (Map.Entry<UUID, Map<String, TeamLocation>> teamEntry : warps.entrySet()) {
            CompoundTag teamTag = new CompoundTag();
            teamTag.m_128362_("uuid", teamEntry.getKey());

            // Each team entry nests its own list of name and location pairs under "warps". A team
            // whose map is empty still writes an empty list.
            ListTag namedWarpsTag = new ListTag();
            for (Map.Entry<String, TeamLocation> warpEntry : teamEntry.getValue().entrySet()) {
                CompoundTag warpTag = new CompoundTag();
                warpTag.m_128359_("name", warpEntry.getKey());
                warpTag.m_128365_("location", warpEntry.getValue().save());
                namedWarpsTag.add(warpTag);
            }

            teamTag.m_128365_("warps", namedWarpsTag);
            warpsTag.add(teamTag);
        }
        compound.m_128365_("warpsByTeam", warpsTag);

        return compound;
    }

    public static TeamExtraData load(CompoundTag compound) {
        // Missing keys read as empty lists, so a tag lacking one of the three keys loads with that
        // map empty.
        TeamExtraData data = new TeamExtraData();

        // 10 is the NBT compound tag type
        ListTag descriptionsTag = compound.m_128437_("descriptions", 10);
        for (int i = 0; i < descriptionsTag.size(); i++) {
            CompoundTag entryTag = descriptionsTag.m_128728_(i);
            // A UUID listed twice keeps the later entry, since put replaces the earlier one.
            data.descriptions.put(entryTag.m_128342_("uuid"), entryTag.m_128461_("description"));
        }

        ListTag homesTag = compound.m_128437_("homes", 10);
        for (int i = 0; i < homesTag.size(); i++) {
            CompoundTag entryTag = homesTag.m_128728_(i);
            data.homes.put(entryTag.m_128342_("uuid"), TeamLocation.load(entryTag.m_128469_("location")));
        }

        ListTag warpsTag = compound.m_128437_("warpsByTeam", 10);
        for (int i = 0; i < warpsTag.size(); i++) {
            CompoundTag teamTag = warpsTag.m_128728_(i);
            UUID teamId = teamTag.m_128342_("uuid");

            Map<String, TeamLocation> teamWarps = new HashMap<>();
            ListTag namedWarpsTag = teamTag.m_128437_("warps", 10);
            for (int j = 0; j < namedWarpsTag.size(); j++) {
                CompoundTag warpTag = namedWarpsTag.m_128728_(j);
                // Names are stored as written, and setWarp had already lower-cased them, so the
                // lowering is not repeated here.
                teamWarps.put(warpTag.m_128461_("name"), TeamLocation.load(warpTag.m_128469_("location")));
            }
            // A team with an empty warps list still gets a map here, matching what was saved.
            data.warps.put(teamId, teamWarps);
        }

        return data;
    }
}
