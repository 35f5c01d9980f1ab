/*
 * Records the caller's current position as the team home. The caller must be in a team, be a
 * moderator of it, and stand in a chunk the team owns according to ClaimUtil.isOwnClaim. The saved
 * TeamLocation holds the dimension and exact position and replaces any earlier home in
 * TeamExtraData. HomeCommand reads it back later and clears it if the chunk is no longer owned.
 */
package com.obsanor.cttaddon.commands;

import com.obsanor.cttaddon.data.TeamExtraData;
import com.obsanor.cttaddon.data.TeamLocation;
import com.obsanor.cttaddon.init.ModPermissions;
import com.obsanor.cttaddon.util.ClaimUtil;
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

public class SetHomeCommand {
    private static final SimpleCommandExceptionType ERROR_NO_TEAM =
            new SimpleCommandExceptionType(Component.m_237113_("You are not in a team."));
    private static final SimpleCommandExceptionType ERROR_INSUFFICIENT_PERMISSIONS =
            new SimpleCommandExceptionType(Component.m_237113_("You do not have permission to do that."));
    private static final SimpleCommandExceptionType ERROR_NOT_ON_CLAIM =
            new SimpleCommandExceptionType(Component.m_237113_("You must be standing on a chunk your team has claimed to set your home there."));

    public static LiteralArgumentBuilder<CommandSourceStack> create() {
        return Commands.m_82127_("sethome")
                .requires(Requires.hasPermission(ModPermissions.SET_HOME_PERMISSION))
                .executes(SetHomeCommand::setHome);
    }

    private static int setHome(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
        ServerPlayer player = ctx.getSource().m_81375_();
        TeamsWorldData teamData = TeamsWorldData.get();
        Team team = teamData.getTeamWithMember(player.m_20148_());
        if (team == null) throw ERROR_NO_TEAM.create();
        // The moderator check runs after the team check, so a caller with no team sees the no-team
        // error first.
        if (!team.isModerator(player.m_20148_())) throw ERROR_INSUFFICIENT_PERMISSIONS.create();

        // Checking ownership here keeps an unowned spot from ever being saved. HomeCommand still
        // rechecks on use, because claims can be lost after the home is set.
        if (!ClaimUtil.isOwnClaim(player.m_284548_(), player.m_20183_(), team)) {
            throw ERROR_NOT_ON_CLAIM.create();
        }

        // The location stores exact coordinates rather than a block position; HomeCommand turns
        // them back into one with blockPosOf when it rechecks the claim.
        TeamLocation location = new TeamLocation(player.m_9236_().m_46472_(),
                player.m_20185_(), player.m_20186_(), player.m_20189_(),
                player.m_146908_(), player.m_146909_());
        // Overwrites any previous home, so each team has at most one.
        TeamExtraData.get().setHome(team.getUUID(), location);

        ctx.getSource().m_288197_(() ->
                Component.m_237113_("Team home set to your current location.").m_130940_(ChatFormatting.GREEN), false);
        // Returns 1 as the Brigadier success count.
        return 1;
    }
}
