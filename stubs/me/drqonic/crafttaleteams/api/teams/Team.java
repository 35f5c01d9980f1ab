// Stand-in for CraftTale Teams' Team: members, claims, one-sided relations and invites; its power is its members'.
package me.drqonic.crafttaleteams.api.teams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import me.drqonic.crafttaleteams.api.PowerData;
import me.drqonic.crafttaleteams.data.world.PlayersWorldData;
import me.drqonic.crafttaleteams.data.world.TeamsWorldData;

import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;

public class Team {
    private final UUID uuid;
    private final String name;
    private final List<Member> members = new ArrayList<>();
    private final Set<ChunkClaim> claims = new LinkedHashSet<>();
    private final Map<UUID, RelationType> relations = new HashMap<>();
    private final List<TeamInvite> invites = new ArrayList<>();

    public Team(UUID uuid, String name) {
        this.uuid = uuid;
        this.name = name;
    }

    public UUID getUUID() {
        return uuid;
    }

    public String getName() {
        return name;
    }

    public List<Member> getMembers() {
        return members;
    }

    public Member getMember(UUID id) {
        return members.stream().filter(m -> m.getUUID().equals(id)).findFirst().orElse(null);
    }

    public Member getMember(String username) {
        return members.stream().filter(m -> m.getUsername().equalsIgnoreCase(username)).findFirst().orElse(null);
    }

    public List<Member> getMembersWithRole(Member.Role role) {
        return members.stream().filter(m -> m.getRole() == role).toList();
    }

    /** MODERATOR or OWNER */
    public boolean isModerator(UUID id) {
        Member member = getMember(id);
        return member != null && member.getRole() != Member.Role.MEMBER;
    }

    public void addMember(ServerPlayer player) {
        addMember(new Member(player.m_20148_(), player.getGameProfile().getName(), Member.Role.MEMBER));
    }

    public void addMember(Member member) {
        members.add(member);
    }

    public void removeMember(Member member) {
        members.remove(member);
    }

    public Set<ChunkClaim> getClaims() {
        return claims;
    }

    public void addClaim(ChunkClaim claim) {
        claims.add(claim);
    }

    public void removeClaim(ChunkClaim claim) {
        claims.remove(claim);
    }

    public int getTotalPower() {
        return members.stream().mapToInt(m -> power(m).getPower()).sum();
    }

    public int getMaxPower() {
        return members.stream().mapToInt(m -> power(m).getMaxPower()).sum();
    }

    private static PowerData power(Member member) {
        return PlayersWorldData.get().getPlayerPowerData(member.getUUID());
    }

    public RelationType getRelationshipWith(Team other) {
        return relations.getOrDefault(other.uuid, RelationType.NEUTRAL);
    }

    public void setRelation(Team other, RelationType type) {
        relations.put(other.uuid, type);
    }

    public List<Team> getTeamsWithRelation(RelationType type) {
        return TeamsWorldData.get().getTeams().stream().filter(t -> t != this && getRelationshipWith(t) == type).toList();
    }

    public List<TeamInvite> getInvites() {
        return invites;
    }

    public void addInvite(TeamInvite invite) {
        invites.add(invite);
    }

    public void removeInvite(TeamInvite invite) {
        invites.remove(invite);
    }

    public CompoundTag save() {
        CompoundTag tag = new CompoundTag();
        tag.m_128362_("uuid", uuid);
        tag.m_128359_("name", name);
        ListTag memberList = new ListTag();
        members.forEach(m -> memberList.add(m.save()));
        tag.m_128365_("members", memberList);
        ListTag claimList = new ListTag();
        for (ChunkClaim claim : claims) {
            CompoundTag c = new CompoundTag();
            c.m_128359_("dimension", claim.getDimension().m_135782_().toString());
            c.putInt("x", claim.getXChunk());
            c.putInt("z", claim.getZChunk());
            claimList.add(c);
        }
        tag.m_128365_("claims", claimList);
        ListTag relationList = new ListTag();
        relations.forEach((id, type) -> {
            CompoundTag r = new CompoundTag();
            r.m_128362_("team", id);
            r.m_128359_("type", type.name());
            relationList.add(r);
        });
        tag.m_128365_("relations", relationList);
        ListTag inviteList = new ListTag();
        for (TeamInvite invite : invites) {
            CompoundTag i = new CompoundTag();
            i.m_128362_("sender", invite.getSenderUUID());
            i.m_128362_("receiver", invite.getReceiverUUID());
            i.putLong("expires", invite.getExpirationTime());
            inviteList.add(i);
        }
        tag.m_128365_("invites", inviteList);
        return tag;
    }

    public static Team load(CompoundTag tag) {
        Team team = new Team(tag.m_128342_("uuid"), tag.m_128461_("name"));
        for (Tag m : tag.m_128437_("members", 10)) team.members.add(Member.load((CompoundTag) m));
        for (Tag t : tag.m_128437_("claims", 10)) {
            CompoundTag c = (CompoundTag) t;
            team.claims.add(new ChunkClaim(ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation(c.m_128461_("dimension"))),
                    c.getInt("x"), c.getInt("z")));
        }
        for (Tag t : tag.m_128437_("relations", 10)) {
            CompoundTag r = (CompoundTag) t;
            team.relations.put(r.m_128342_("team"), RelationType.valueOf(r.m_128461_("type")));
        }
        for (Tag t : tag.m_128437_("invites", 10)) {
            CompoundTag i = (CompoundTag) t;
            team.invites.add(new TeamInvite(i.m_128342_("sender"), i.m_128342_("receiver"), i.getLong("expires")));
        }
        return team;
    }
}
