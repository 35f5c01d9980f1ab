// Stand-in for the CraftTale Teams mod's main class: registers its /ctt commands before other mods, gathers its
// permission nodes and claims land for members with auto-claim on.
package me.drqonic.crafttaleteams;

import me.drqonic.crafttaleteams.api.teams.ChunkClaim;
import me.drqonic.crafttaleteams.api.teams.Member;
import me.drqonic.crafttaleteams.api.teams.Team;
import me.drqonic.crafttaleteams.commands.TeamCommands;
import me.drqonic.crafttaleteams.data.world.TeamsWorldData;
import me.drqonic.crafttaleteams.init.ModPermissions;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.server.permission.events.PermissionGatherEvent;

@Mod("crafttaleteams")
@Mod.EventBusSubscriber(modid = "crafttaleteams")
public class CraftTaleTeams {
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void registerCommands(RegisterCommandsEvent event) {
        TeamCommands.register(event.getDispatcher());
    }

    @SubscribeEvent
    public static void gatherPermissions(PermissionGatherEvent.Nodes event) {
        event.addNodes(ModPermissions.INFO_PERMISSION, ModPermissions.RELATION_PERMISSION);
    }

    @SubscribeEvent
    public static void autoClaim(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END || !(event.player instanceof ServerPlayer player)) return;
        TeamsWorldData data = TeamsWorldData.get();
        Team team = data.getTeamWithMember(player.m_20148_());
        Member member = team == null ? null : team.getMember(player.m_20148_());
        if (member == null || !member.shouldAutoClaim() || TeamCommands.claimProblem(player, team) != null) return;
        ChunkClaim claim = TeamCommands.chunkOf(player);
        team.addClaim(claim);
        player.m_213846_(Component.m_237113_("Auto-claimed chunk " + claim.getXChunk() + ", " + claim.getZChunk() + "."));
    }
}
