/*
 * Moves the OWNER role from the calling player to another member of the same team, named by
 * username. The executor finds the caller's team, confirms the caller is the owner, finds the
 * target among that team's members, and then changes both Member roles in place. Each rejection
 * throws before any role changes, so a failed call leaves the team as it was.
 */
package com.obsanor.cttaddon.commands;

import com.obsanor.cttaddon.init.ModPermissions;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;

import me.drqonic.crafttaleteams.api.commands.Requires;
import me.drqonic.crafttaleteams.api.teams.Member;
import me.drqonic.crafttaleteams.api.teams.Team;
import me.drqonic.crafttaleteams.data.world.TeamsWorldData;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

/**
 * {@code /ctt transferownership <player>} - hands team ownership to an existing member.
 *
 * <p>Only the team's current {@link Member.Role#OWNER} can do this. The caller steps down to
 * {@link Member.Role#MODERATOR}.</p>
 */
public class TransferOwnershipCommand {

    private static final SimpleCommandExceptionType ERROR_NO_TEAM =
            new SimpleCommandExceptionType(Component.m_237113_("You are not in a team."));

    private static final SimpleCommandExceptionType ERROR_NOT_OWNER =
            new SimpleCommandExceptionType(Component.m_237113_("Only the team owner can transfer ownership."));

    private static final SimpleCommandExceptionType ERROR_MEMBER_NOT_FOUND =
            new SimpleCommandExceptionType(Component.m_237113_("That player is not a member of your team."));

    private static final SimpleCommandExceptionType ERROR_ALREADY_OWNER =
            new SimpleCommandExceptionType(Component.m_237113_("That player already owns the team."));

    public static LiteralArgumentBuilder<CommandSourceStack> create() {
        return Commands.m_82127_("transferownership")
                .requires(Requires.hasPermission(ModPermissions.TRANSFER_OWNERSHIP_PERMISSION))
                .then(Commands.m_82129_("player", StringArgumentType.word())
                        .executes(ctx -> transferOwnership(ctx, StringArgumentType.getString(ctx, "player"))));
    }

    private static int transferOwnership(CommandContext<CommandSourceStack> ctx, String targetName)
            throws CommandSyntaxException {
        ServerPlayer player = ctx.getSource().m_81375_();

        Team team = TeamsWorldData.get().getTeamWithMember(player.m_20148_());
        if (team == null) {
            throw ERROR_NO_TEAM.create();
        }

        // Finding the team through getTeamWithMember does not by itself prove that getMember
        // returns a record, so a null here is rejected like a non-owner instead of being
        // dereferenced.
        Member callerMember = team.getMember(player.m_20148_());
        if (callerMember == null || callerMember.getRole() != Member.Role.OWNER) {
            throw ERROR_NOT_OWNER.create();
        }

        // The name is looked up only within this team, so a known player who belongs to another
        // team gets the not-found error.
        Member targetMember = team.getMember(targetName);
        if (targetMember == null) {
            throw ERROR_MEMBER_NOT_FOUND.create();
        }
        // The caller was just proven to be the owner, so naming yourself is reported as already
        // owning the team instead of demoting you.
        if (targetMember.getUUID().equals(player.m_20148_())) {
            throw ERROR_ALREADY_OWNER.create();
        }

        // Only these two roles change. The caller always ends up as MODERATOR, whatever role the
        // target held before.
        targetMember.setRole(Member.Role.OWNER);
        callerMember.setRole(Member.Role.MODERATOR);

        ctx.getSource().m_288197_(
                () -> Component.m_237113_("Team ownership transferred to " + targetMember.getUsername() + ".")
                        .m_130940_(ChatFormatting.GREEN),
                true
        );

        return 1;
    }
}
