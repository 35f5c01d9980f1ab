/*
 * Builds the desc subcommand, which stores a free-text description for the caller's team. The
 * permission node decides whether the command is offered at all. At run time the caller must also
 * belong to a team and be a moderator of it. The text is saved in TeamExtraData under the team
 * UUID, where InfoCommand reads it back for display.
 */
package com.obsanor.cttaddon.commands;

import com.obsanor.cttaddon.data.TeamExtraData;
import com.obsanor.cttaddon.init.ModPermissions;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;

import me.drqonic.crafttaleteams.api.commands.Requires;
import me.drqonic.crafttaleteams.api.teams.Team;
import me.drqonic.crafttaleteams.data.world.TeamsWorldData;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public class DescCommand {
    private static final SimpleCommandExceptionType ERROR_NO_TEAM =
            new SimpleCommandExceptionType(Component.m_237113_("You are not in a team."));
    private static final SimpleCommandExceptionType ERROR_INSUFFICIENT_PERMISSIONS =
            new SimpleCommandExceptionType(Component.m_237113_("You do not have permission to do that."));

    public static LiteralArgumentBuilder<CommandSourceStack> create() {
        return Commands.m_82127_("desc")
                .requires(Requires.hasPermission(ModPermissions.DESC_PERMISSION))
                .then(Commands.m_82129_("description", StringArgumentType.greedyString())
                        .executes(ctx -> setDescription(ctx, StringArgumentType.getString(ctx, "description"))));
    }

    private static int setDescription(CommandContext<CommandSourceStack> ctx, String description)
            throws CommandSyntaxException {
        ServerPlayer player = ctx.getSource().m_81375_();
        TeamsWorldData teamData = TeamsWorldData.get();
        Team team = teamData.getTeamWithMember(player.m_20148_());
        // Membership is checked before the moderator test, so a caller with no team sees the
        // no-team error rather than a permission error.
        if (team == null) throw ERROR_NO_TEAM.create();
        if (!team.isModerator(player.m_20148_())) throw ERROR_INSUFFICIENT_PERMISSIONS.create();

        // Replaces any earlier description outright; nothing here limits its length or content.
        TeamExtraData.get().setDescription(team.getUUID(), description);
        ctx.getSource().m_288197_(() ->
                Component.m_237113_("Team description updated.").m_130940_(ChatFormatting.GREEN), false);
        // Returns 1 as the Brigadier success count.
        return 1;
    }
}
