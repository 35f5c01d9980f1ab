// Stand-in for CraftTale Teams' TeamsWorldData: every team, saved with the world (written at every save).
package me.drqonic.crafttaleteams.data.world;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import me.drqonic.crafttaleteams.api.teams.ChunkClaim;
import me.drqonic.crafttaleteams.api.teams.Team;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraftforge.server.ServerLifecycleHooks;

/**
 * Keeps teams in insertion order, keyed by UUID, and finds one by id, case-insensitive name,
 * member or claimed chunk; only the teams are saved and loaded, not the unclaimable set.
 */
public class TeamsWorldData extends SavedData {
    private final Map<UUID, Team> teams = new LinkedHashMap<>();
    private final Set<ChunkClaim> unclaimable = new LinkedHashSet<>();

    public static TeamsWorldData get() {
        return ServerLifecycleHooks.getCurrentServer().m_129783_().m_8895_()
                .m_164861_(TeamsWorldData::load, TeamsWorldData::new, "crafttaleteams_teams");
    }

    public Collection<Team> getTeams() {
        return teams.values();
    }

    public void addTeam(Team team) {
        teams.put(team.getUUID(), team);
    }

    public void removeTeam(Team team) {
        teams.remove(team.getUUID());
    }

    public Team getTeamByUUID(UUID id) {
        return teams.get(id);
    }

    public Team getTeamByName(String name) {
        return teams.values().stream().filter(t -> t.getName().equalsIgnoreCase(name)).findFirst().orElse(null);
    }

    public Team getTeamWithMember(UUID player) {
        return teams.values().stream().filter(t -> t.getMember(player) != null).findFirst().orElse(null);
    }

    public Team getTeamByClaim(Level level, BlockPos pos) {
        ChunkPos chunk = new ChunkPos(pos);
        ChunkClaim claim = new ChunkClaim(level.m_46472_(), chunk.f_45578_, chunk.f_45579_);
        return teams.values().stream().filter(t -> t.getClaims().contains(claim)).findFirst().orElse(null);
    }

    /** Protected chunks that no team may claim. */
    public Set<ChunkClaim> getUnclaimableChunks() {
        return unclaimable;
    }

    @Override
    public boolean isDirty() {
        return true;
    }

    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        ListTag list = new ListTag();
        teams.values().forEach(t -> list.add(t.save()));
        tag.m_128365_("teams", list);
        return tag;
    }

    public static TeamsWorldData load(CompoundTag tag) {
        TeamsWorldData data = new TeamsWorldData();
        for (Tag t : tag.m_128437_("teams", 10)) data.addTeam(Team.load((CompoundTag) t));
        return data;
    }
}
