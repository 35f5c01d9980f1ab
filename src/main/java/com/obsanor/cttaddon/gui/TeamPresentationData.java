/*
 * Stores each team's chosen theme name by team UUID as saved data under "cttaddon_presentation",
 * obtained through get. A team with no entry reads as "AUTO". set validates names against
 * TeamTheme, and retain prunes teams that no longer exist. Themes are saved and loaded as a list
 * of team/theme compounds.
 */
package com.obsanor.cttaddon.gui;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.saveddata.SavedData;

public final class TeamPresentationData extends SavedData {
    private final Map<UUID, String> themes = new HashMap<>();

    public static TeamPresentationData get(MinecraftServer server) {
        return server.m_129783_().m_8895_().m_164861_(TeamPresentationData::load,
                TeamPresentationData::new, "cttaddon_presentation");
    }

    public String theme(UUID team) {
        return themes.getOrDefault(team, "AUTO");
    }

    public void set(UUID team, String value) {
        // "AUTO" is stored by removing the entry. Any other value goes through TeamTheme.valueOf,
        // which throws for unknown names, so an invalid theme never enters the map.
        if (value.equals("AUTO")) themes.remove(team);
        else themes.put(team, TeamTheme.valueOf(value).name());
        m_77762_();
    }

    public void retain(Set<UUID> ids) {
        // retainAll returns true only when at least one entry was removed, so an unchanged map is
        // not flagged.
        if (themes.keySet().retainAll(ids)) m_77762_();
    }

    @Override
    public CompoundTag m_7176_(CompoundTag root) {
        ListTag list = new ListTag();
        themes.forEach((id, theme) -> {
            CompoundTag t = new CompoundTag();
            t.m_128362_("team", id);
            t.m_128359_("theme", theme);
            list.add(t);
        });
        root.m_128365_("themes", list);
        return root;
    }

    public static TeamPresentationData load(CompoundTag root) {
        TeamPresentationData data = new TeamPresentationData();
        for (Tag entry : root.m_128437_("themes", 10)) {
            CompoundTag t = (CompoundTag) entry;
            // Entries without a team UUID are skipped instead of failing the whole load.
            if (t.m_128403_("team")) {
                try {
                    data.themes.put(t.m_128342_("team"), TeamTheme.valueOf(t.m_128461_("theme")).name());
                } catch (IllegalArgumentException ignored) {
                    // Entries with an unknown theme name are skipped.
                }
            }
        }
        return data;
    }
}
