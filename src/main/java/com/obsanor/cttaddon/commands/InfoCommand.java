/*
 * Sends a summary of one team as a single coloured chat message, either for the caller's own team
 * or for a team looked up by name. Both paths end in sendInfo. It picks a colour from how the
 * viewer's team relates to the shown team, then builds lines for name, description, power, claims,
 * roles and relations. Power use is the claim count plus the warp count from TeamExtraData times
 * the per-warp cost in the config.
 */
package com.obsanor.cttaddon.commands;

import com.obsanor.cttaddon.CttAddon;
import com.obsanor.cttaddon.data.TeamExtraData;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;

import java.util.List;
import java.util.stream.Collectors;

import javax.annotation.Nullable;

import me.drqonic.crafttaleteams.api.commands.Requires;
import me.drqonic.crafttaleteams.api.teams.Member;
import me.drqonic.crafttaleteams.api.teams.RelationType;
import me.drqonic.crafttaleteams.api.teams.Team;
import me.drqonic.crafttaleteams.data.world.TeamsWorldData;
import me.drqonic.crafttaleteams.init.ModPermissions;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

public class InfoCommand {
    private static final SimpleCommandExceptionType ERROR_NO_TEAM =
            new SimpleCommandExceptionType(Component.m_237113_("You are not in a team."));
    private static final SimpleCommandExceptionType ERROR_TEAM_NOT_FOUND =
            new SimpleCommandExceptionType(Component.m_237113_("That team could not be found."));

    public static LiteralArgumentBuilder<CommandSourceStack> create() {
        return Commands.m_82127_("info")
                .requires(Requires.hasPermission(ModPermissions.INFO_PERMISSION))
                .executes(InfoCommand::infoOwnTeam)
                .then(Commands.m_82129_("string", StringArgumentType.word())
                        .executes(ctx -> infoNamedTeam(ctx, StringArgumentType.getString(ctx, "string"))));
    }

    /**
     * Needs a player source because the team is found from the caller's UUID.
     */
    private static int infoOwnTeam(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
        ServerPlayer player = ctx.getSource().m_81375_();
        TeamsWorldData teamData = TeamsWorldData.get();
        Team team = teamData.getTeamWithMember(player.m_20148_());
        if (team == null) throw ERROR_NO_TEAM.create();

        sendInfo(ctx, team, player);
        return 1;
    }

    /**
     * Lets a command tree that names its argument differently reuse the by-name lookup; it only
     * reads that argument and delegates.
     */
    public static int infoNamedTeamDynamic(CommandContext<CommandSourceStack> ctx, String argumentName)
            throws CommandSyntaxException {
        return infoNamedTeam(ctx, StringArgumentType.getString(ctx, argumentName));
    }

    /**
     * Unlike infoOwnTeam, this path can run from a source that isn't a player, because the team is
     * found by name.
     */
    private static int infoNamedTeam(CommandContext<CommandSourceStack> ctx, String name)
            throws CommandSyntaxException {
        TeamsWorldData teamData = TeamsWorldData.get();
        Team team = teamData.getTeamByName(name);
        if (team == null) throw ERROR_TEAM_NOT_FOUND.create();

        Entity source = ctx.getSource().m_81373_();
        // When the source entity isn't a ServerPlayer, viewer is null and the message stays white.
        ServerPlayer viewer = source instanceof ServerPlayer sp ? sp : null;
        sendInfo(ctx, team, viewer);
        return 1;
    }

    private static void sendInfo(CommandContext<CommandSourceStack> ctx, Team team, @Nullable ServerPlayer viewer) {
        ChatFormatting color = ChatFormatting.WHITE;

        // The colour changes only when the viewer is a player who belongs to a team; every other
        // case keeps WHITE.
        if (viewer != null) {
            TeamsWorldData teamData = TeamsWorldData.get();
            Team viewerTeam = teamData.getTeamWithMember(viewer.m_20148_());

            if (viewerTeam != null) {
                // Teams are compared by UUID, so viewing your own team turns the message green.
                if (viewerTeam.getUUID().equals(team.getUUID())) {
                    color = ChatFormatting.GREEN;
                } else {
                    // Any relation other than ALLY or ENEMY leaves the colour white.
                    RelationType relation = viewerTeam.getRelationshipWith(team);
                    if (relation == RelationType.ALLY) color = ChatFormatting.LIGHT_PURPLE;
                    else if (relation == RelationType.ENEMY) color = ChatFormatting.RED;
                }
            }
        }

        StringBuilder sb = new StringBuilder();
        sb.append("=== ").append(team.getName()).append(" ===\n");

        String description = TeamExtraData.get().getDescription(team.getUUID());
        // Both a missing and an empty description omit the line entirely.
        if (description != null && !description.isEmpty()) {
            sb.append("Description: ").append(description).append("\n");
        }

        // Total power spent = claims + the fixed cost of every warp the team owns.
        int warpCount = TeamExtraData.get().getWarpCount(team.getUUID());
        // For example, 3 warps at a configured cost of 5 reserve 15 power; with 10 claims,
        // powerUsed comes to 25.
        int reservedByWarps = warpCount * CttAddon.CONFIG.getSetWarpPowerCost();
        int powerUsed = team.getClaims().size() + reservedByWarps;

        sb.append("Power: ").append(team.getTotalPower()).append("/").append(team.getMaxPower()).append("\n");
        sb.append("Claims: ").append(team.getClaims().size()).append("\n");
        // This line is measured against total power, while the Power line above is measured
        // against max power.
        sb.append("Power used (claims + warps): ").append(powerUsed).append("/").append(team.getTotalPower()).append("\n");
        List<Member> owners = team.getMembersWithRole(Member.Role.OWNER);
        // The Owner line is always printed; an empty owner list gives just "Owner: ".
        sb.append("Owner: ").append(joinMembers(owners)).append("\n");

        List<Member> moderators = team.getMembersWithRole(Member.Role.MODERATOR);
        if (!moderators.isEmpty()) {
            sb.append("Moderators: ").append(joinMembers(moderators)).append("\n");
        }

        List<Member> members = team.getMembersWithRole(Member.Role.MEMBER);
        if (!members.isEmpty()) {
            sb.append("Members: ").append(joinMembers(members)).append("\n");
        }

        List<Team> allies = team.getTeamsWithRelation(RelationType.ALLY);
        if (!allies.isEmpty()) {
            sb.append("Allies: ").append(joinTeams(allies)).append("\n");
        }

        List<Team> enemies = team.getTeamsWithRelation(RelationType.ENEMY);
        if (!enemies.isEmpty()) {
            // The last section adds no newline. stripTrailing below removes the trailing newline
            // left when an earlier section ends the message.
            sb.append("Enemies: ").append(joinTeams(enemies));
        }

        // Copied to a final local because the lambda below cannot capture the reassigned color
        // variable.
        ChatFormatting finalColor = color;
        // Trim any trailing newline for clean display.
        String message = sb.toString().stripTrailing();
        ctx.getSource().m_288197_(() ->
                Component.m_237113_(message).m_130940_(finalColor), false);
    }

    private static String joinMembers(List<Member> members) {
        return members.stream()
                .map(Member::getUsername)
                .collect(Collectors.joining(", "));
    }

    private static String joinTeams(List<Team> teams) {
        return teams.stream()
                .map(Team::getName)
                .collect(Collectors.joining(", "));
    }
}
