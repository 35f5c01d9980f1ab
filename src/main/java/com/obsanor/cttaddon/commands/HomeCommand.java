package com.obsanor.cttaddon.commands;

import com.obsanor.cttaddon.CttAddon;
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

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

/**
 * Teleports the caller to the team home after a TeamTravel warmup. The home must still lie on a chunk
 * the team owns, and the configured cost is charged on each use.
 */
public class HomeCommand {

    private static final SimpleCommandExceptionType ERROR_NO_TEAM =
            new SimpleCommandExceptionType(Component.m_237113_("You are not in a team."));
    private static final SimpleCommandExceptionType ERROR_NO_HOME =
            new SimpleCommandExceptionType(Component.m_237113_("Your team has not set a home yet. Use /ctt sethome first."));
    private static final SimpleCommandExceptionType ERROR_HOME_LOST =
            new SimpleCommandExceptionType(Component.m_237113_("Your team's home was on a chunk you no longer own, so it's been cleared. Set a new one with /ctt sethome."));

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

        // The configured price is quoted now and charged by TeamTravel when the warmup ends.
        return TeamTravel.start(ctx.getSource(), player, team.getUUID(), null, home, CttAddon.CONFIG.getSetHomeCost());
    }

    /**
     * Converts the stored position to a block position for claim lookups. It is also used outside
     * this class.
     */
    public static BlockPos blockPosOf(TeamLocation location) {
        return BlockPos.m_274561_(location.getX(), location.getY(), location.getZ());
    }
}
