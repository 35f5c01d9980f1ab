package com.obsanor.cttaddon.commands;

import com.obsanor.cttaddon.CttAddon;
import com.obsanor.cttaddon.data.TeamExtraData;
import com.obsanor.cttaddon.data.TeamLocation;
import com.obsanor.cttaddon.init.ModPermissions;
import com.obsanor.cttaddon.util.ClaimUtil;
import com.obsanor.cttaddon.util.EconomyUtil;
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
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

/**
 * Teleports the caller to the team home. The home must still lie on a chunk the team owns, and the
 * configured cost is charged on each use.
 */
public class HomeCommand {

    private static final SimpleCommandExceptionType ERROR_NO_TEAM =
            new SimpleCommandExceptionType(Component.m_237113_("You are not in a team."));
    private static final SimpleCommandExceptionType ERROR_NO_HOME =
            new SimpleCommandExceptionType(Component.m_237113_("Your team has not set a home yet. Use /ctt sethome first."));
    private static final SimpleCommandExceptionType ERROR_HOME_LOST =
            new SimpleCommandExceptionType(Component.m_237113_("Your team's home was on a chunk you no longer own, so it's been cleared. Set a new one with /ctt sethome."));
    private static final SimpleCommandExceptionType ERROR_NOT_ENOUGH_BELLY =
            new SimpleCommandExceptionType(Component.m_237113_("You don't have enough Belly to use your team's home."));

    public static LiteralArgumentBuilder<CommandSourceStack> create() {
        return Commands.m_82127_("home")
                .requires(Requires.hasPermission(ModPermissions.HOME_PERMISSION))
                .executes(HomeCommand::teleportHome);
    }

    private static int teleportHome(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
        ServerPlayer player = ctx.getSource().m_81375_();
        Team team = TeamsWorldData.get().getTeamWithMember(player.m_20148_());
        if (team == null) throw ERROR_NO_TEAM.create();

        TeamLocation home = TeamExtraData.get().getHome(team.getUUID());
        if (home == null) throw ERROR_NO_HOME.create();

        ServerLevel targetLevel = player.m_20194_().m_129880_(home.getDimension());
        // A missing dimension counts the same as a lost claim.
        if (targetLevel == null || !ClaimUtil.isOwnClaim(targetLevel, blockPosOf(home), team)) {
            // Home is no longer on an owned chunk - clean up so we don't keep checking it
            TeamExtraData.get().removeHome(team.getUUID());
            // Thrown before any withdrawal, so a lost home never costs the player anything.
            throw ERROR_HOME_LOST.create();
        }

        int cost = CttAddon.CONFIG.getSetHomeCost();
        // A cost of zero or less skips the withdrawal entirely. The withdrawal comes after every
        // other check, so the player is charged only when the teleport will follow.
        if (cost > 0 && !EconomyUtil.withdraw(player, cost)) {
            throw ERROR_NOT_ENOUGH_BELLY.create();
        }

        player.m_8999_(targetLevel, home.getX(), home.getY(), home.getZ(), home.getYaw(), home.getPitch());
        ctx.getSource().m_288197_(() ->
                Component.m_237113_("Teleported to your team's home.").m_130940_(ChatFormatting.GREEN), false);
        return 1;
    }

    /**
     * Converts the stored position to a block position for claim lookups. It is also used outside
     * this class.
     */
    public static BlockPos blockPosOf(TeamLocation location) {
        return BlockPos.m_274561_(location.getX(), location.getY(), location.getZ());
    }
}
