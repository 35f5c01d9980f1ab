/*
 * Lets a player accept an invite to a named team, leaving their current team first. It is reached
 * only through joinTeamDynamic, which reads the team name from an argument whose name the caller
 * supplies. An invite counts only if it is addressed to this player and its sender is still a
 * moderator of the target team. The first such invite is used and then removed once the player has
 * been added.
 */
package com.obsanor.cttaddon.commands;

import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;

import me.drqonic.crafttaleteams.api.teams.Member;
import me.drqonic.crafttaleteams.api.teams.Team;
import me.drqonic.crafttaleteams.api.teams.TeamInvite;
import me.drqonic.crafttaleteams.data.world.TeamsWorldData;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public final class JoinCommand {

    private static final SimpleCommandExceptionType ERROR_TEAM_NOT_FOUND =
            new SimpleCommandExceptionType(Component.m_237113_("That team doesn't exist."));
    private static final SimpleCommandExceptionType ERROR_INVITE_NOT_FOUND =
            new SimpleCommandExceptionType(Component.m_237113_("You don't have a pending invite to that team."));
    private static final SimpleCommandExceptionType ERROR_ALREADY_IN_THAT_TEAM =
            new SimpleCommandExceptionType(Component.m_237113_("You're already in that team."));

    /**
     * Static-only holder; the constructor is private so it is never instantiated.
     */
    private JoinCommand() {
    }

    public static int joinTeamDynamic(CommandContext<CommandSourceStack> ctx, String argumentName)
            throws CommandSyntaxException {
        return joinTeam(ctx, StringArgumentType.getString(ctx, argumentName));
    }

    private static int joinTeam(CommandContext<CommandSourceStack> ctx, String targetName)
            throws CommandSyntaxException {
        ServerPlayer player = ctx.getSource().m_81375_();
        TeamsWorldData teamData = TeamsWorldData.get();

        Team target = teamData.getTeamByName(targetName);
        if (target == null) throw ERROR_TEAM_NOT_FOUND.create();

        Team current = teamData.getTeamWithMember(player.m_20148_());
        // Compared by UUID, so rejoining your own team fails before any invite lookup or
        // membership change.
        if (current != null && current.getUUID().equals(target.getUUID())) {
            throw ERROR_ALREADY_IN_THAT_TEAM.create();
        }

        TeamInvite invite = null;
        for (TeamInvite candidate : target.getInvites()) {
            if (candidate.getReceiverUUID().equals(player.m_20148_()) &&
                    target.isModerator(candidate.getSenderUUID())) {
                invite = candidate;
                break;
            }
        }
        if (invite == null) throw ERROR_INVITE_NOT_FOUND.create();

        // Players with no current team skip this step and are simply added.
        if (current != null) {
            Member currentMember = current.getMember(player.m_20148_());
            if (currentMember != null) {
                // An owner leaving removes the entire current team through removeTeam, rather than
                // removing just their membership.
                if (currentMember.getRole() == Member.Role.OWNER) {
                    teamData.removeTeam(current);
                } else {
                    current.removeMember(currentMember);
                }
            }
        }

        // The old membership is cleared first so the player is not left in both teams.
        target.addMember(player);
        // Removing the used invite makes it single-use, so a later join attempt with it fails the
        // invite check.
        target.removeInvite(invite);

        ctx.getSource().m_288197_(() ->
                Component.m_237113_("Joined team \"" + target.getName() + "\"!")
                        .m_130940_(ChatFormatting.GREEN), false);
        return 1;
    }
}
