package com.obsanor.cttaddon.commands;

import com.obsanor.cttaddon.CttAddon;
import com.obsanor.cttaddon.data.TeamExtraData;
import com.obsanor.cttaddon.data.TeamLocation;
import com.obsanor.cttaddon.init.ModPermissions;
import com.obsanor.cttaddon.util.ClaimUtil;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;

import java.util.Set;
import java.util.stream.Collectors;

import me.drqonic.crafttaleteams.api.commands.Requires;
import me.drqonic.crafttaleteams.api.teams.Team;
import me.drqonic.crafttaleteams.data.world.TeamsWorldData;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

/**
 * {@code /ctt warp} and {@code /ctt warp <name>} - lets any team member TP to a team-set warp.
 *
 * <p>{@code /ctt warp} with no name lists what exists; with a name, it teleports. A warp is only
 * usable while the team still owns the chunk it was set on - otherwise it's removed and the player
 * is told it's gone rather than being teleported. Using a warp costs Belly (see {@link CttAddon#CONFIG}).</p>
 */
public class WarpCommand {

    private static final SimpleCommandExceptionType ERROR_NO_TEAM =
            new SimpleCommandExceptionType(Component.m_237113_("You are not in a team."));

    private static final SimpleCommandExceptionType ERROR_NO_WARPS =
            new SimpleCommandExceptionType(Component.m_237113_("Your team has no warps set. Use /ctt setwarp <name> first."));

    private static final SimpleCommandExceptionType ERROR_WARP_NOT_FOUND =
            new SimpleCommandExceptionType(Component.m_237113_("Your team has no warp with that name."));

    private static final SimpleCommandExceptionType ERROR_WARP_LOST =
            new SimpleCommandExceptionType(Component.m_237113_(
                    "That warp was on a chunk you no longer own, so it's been removed."));

    public static LiteralArgumentBuilder<CommandSourceStack> create() {
        // The permission is on the "warp" node, so it gates both the list form and the teleport
        // form.
        return Commands.m_82127_("warp")
                .requires(Requires.hasPermission(ModPermissions.WARP_PERMISSION))
                .executes(WarpCommand::listWarps)
                .then(Commands.m_82129_("name", StringArgumentType.word())
                        .executes(ctx -> teleportWarp(ctx, StringArgumentType.getString(ctx, "name"))));
    }

    private static int listWarps(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
        ServerPlayer player = ctx.getSource().m_81375_();

        Team team = TeamsWorldData.get().getTeamWithMember(player.m_20148_());
        if (team == null) {
            throw ERROR_NO_TEAM.create();
        }

        // An empty set throws instead of printing an empty list.
        Set<String> warpNames = TeamExtraData.get().getWarps(team.getUUID()).keySet();
        if (warpNames.isEmpty()) {
            throw ERROR_NO_WARPS.create();
        }

        // Sorted so the list reads alphabetically whatever order the stored map returns.
        String joined = warpNames.stream().sorted().collect(Collectors.joining(", "));
        ctx.getSource().m_288197_(
                () -> Component.m_237113_("Your team's warps: " + joined).m_130940_(ChatFormatting.GREEN),
                false
        );
        return warpNames.size();
    }

    private static int teleportWarp(CommandContext<CommandSourceStack> ctx, String name) throws CommandSyntaxException {
        ServerPlayer player = ctx.getSource().m_81375_();

        Team team = TeamsWorldData.get().getTeamWithMember(player.m_20148_());
        if (team == null) {
            throw ERROR_NO_TEAM.create();
        }

        TeamLocation warp = TeamExtraData.get().getWarp(team.getUUID(), name);
        if (warp == null) {
            throw ERROR_WARP_NOT_FOUND.create();
        }

        // A missing dimension is treated like a lost claim. The warp is removed and the player is
        // told it is gone.
        ServerLevel targetLevel = player.m_20194_().m_129880_(warp.getDimension());
        if (targetLevel == null || !ClaimUtil.isOwnClaim(targetLevel, HomeCommand.blockPosOf(warp), team)) {
            // Removed before throwing. The exception does not undo the removal, so the next lookup
            // reports ERROR_WARP_NOT_FOUND.
            TeamExtraData.get().removeWarp(team.getUUID(), name);
            throw ERROR_WARP_LOST.create();
        }

        // The charge comes after the validity check, so nobody pays for a lost warp. The price is
        // quoted now and charged by TeamTravel when the warmup ends.
        return TeamTravel.start(ctx.getSource(), player, team.getUUID(), name, warp, CttAddon.CONFIG.getWarpUseCost());
    }
}
