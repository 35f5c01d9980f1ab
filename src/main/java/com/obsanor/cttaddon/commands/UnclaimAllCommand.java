/*
 * Releases every chunk the caller's team has claimed, in one call. Team moderators can use it. The
 * builder returns a fresh "unclaim" literal that holds only the "all" child, so it can be merged
 * with another "unclaim" node of the same name. The executor returns the number of chunks
 * released.
 */
package com.obsanor.cttaddon.commands;

import com.obsanor.cttaddon.init.ModPermissions;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;

import java.util.HashSet;
import java.util.Set;

import me.drqonic.crafttaleteams.api.commands.Requires;
import me.drqonic.crafttaleteams.api.teams.ChunkClaim;
import me.drqonic.crafttaleteams.api.teams.Team;
import me.drqonic.crafttaleteams.data.world.TeamsWorldData;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

/**
 * Registers {@code /ctt unclaim all} as a sub-branch under the {@code unclaim} literal, so it can
 * sit alongside a plain {@code /ctt unclaim} - Brigadier routes each command to whichever branch
 * the typed tokens match literally.
 */
public class UnclaimAllCommand {

    private static final SimpleCommandExceptionType ERROR_NO_TEAM =
            new SimpleCommandExceptionType(Component.m_237113_("You are not in a team."));

    private static final SimpleCommandExceptionType ERROR_INSUFFICIENT_PERMISSIONS =
            new SimpleCommandExceptionType(Component.m_237113_("You do not have permission to do that."));

    /**
     * The permission requirement sits on the "all" child, not on the "unclaim" literal. After
     * merging, it therefore gates only this branch and leaves any plain unclaim node's access
     * unchanged.
     */
    public static LiteralArgumentBuilder<CommandSourceStack> createUnclaimMerge() {
        return Commands.m_82127_("unclaim")
                .then(Commands.m_82127_("all")
                        .requires(Requires.hasPermission(ModPermissions.UNCLAIM_ALL_PERMISSION))
                        .executes(UnclaimAllCommand::unclaimAll));
    }

    private static int unclaimAll(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
        ServerPlayer player = ctx.getSource().m_81375_();

        Team team = TeamsWorldData.get().getTeamWithMember(player.m_20148_());
        if (team == null) {
            throw ERROR_NO_TEAM.create();
        }
        if (!team.isModerator(player.m_20148_())) {
            throw ERROR_INSUFFICIENT_PERMISSIONS.create();
        }

        // Iterate over a copy, since removeClaim() changes the team's claim set.
        Set<ChunkClaim> claims = new HashSet<>(team.getClaims());
        for (ChunkClaim claim : claims) {
            team.removeClaim(claim);
        }
        // The count comes from the snapshot, so it equals the number of claims held before the
        // loop. A team with no claims still succeeds and sees "Unclaimed 0 chunk(s)."
        int count = claims.size();

        ctx.getSource().m_288197_(
                () -> Component.m_237113_("Unclaimed " + count + " chunk(s).").m_130940_(ChatFormatting.GREEN),
                false
        );

        // The count becomes the Brigadier result value, so unclaiming 5 chunks returns 5.
        return count;
    }
}
