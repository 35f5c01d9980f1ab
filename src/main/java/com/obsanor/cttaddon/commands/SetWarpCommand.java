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

import me.drqonic.crafttaleteams.api.commands.Requires;
import me.drqonic.crafttaleteams.api.teams.Team;
import me.drqonic.crafttaleteams.data.world.TeamsWorldData;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

/**
 * {@code /ctt setwarp <name>} - lets a mod/owner save a named teleport point for their team.
 *
 * <p>Every warp needs an explicit name. Anyone can teleport to it (gated by /ctt warp
 * permissions), but only mods can set a new one.</p>
 *
 * <p>Costs claim power (see {@link CttAddon#CONFIG}) for every distinct warp name set.
 * Re-setting an existing name doesn't cost extra - it just moves the point.</p>
 */
public class SetWarpCommand {

    private static final SimpleCommandExceptionType ERROR_NO_TEAM =
            new SimpleCommandExceptionType(Component.m_237113_("You are not in a team."));

    private static final SimpleCommandExceptionType ERROR_INSUFFICIENT_PERMISSIONS =
            new SimpleCommandExceptionType(Component.m_237113_("You do not have permission to do that."));

    private static final SimpleCommandExceptionType ERROR_NOT_ENOUGH_POWER =
            new SimpleCommandExceptionType(Component.m_237113_(
                    "Your team doesn't have enough spare power to set a new warp."));

    private static final SimpleCommandExceptionType ERROR_NOT_ON_CLAIM =
            new SimpleCommandExceptionType(Component.m_237113_(
                    "You must be standing on a chunk your team has claimed to set a warp there."));

    public static LiteralArgumentBuilder<CommandSourceStack> create() {
        return Commands.m_82127_("setwarp")
                .requires(Requires.hasPermission(ModPermissions.SET_WARP_PERMISSION))
                .then(Commands.m_82129_("name", StringArgumentType.word())
                        .executes(ctx -> setWarp(ctx, StringArgumentType.getString(ctx, "name"))));
    }

    /**
     * Handles the name argument. StringArgumentType.word() means a warp name is a single token
     * with no spaces.
     */
    private static int setWarp(CommandContext<CommandSourceStack> ctx, String name)
            throws CommandSyntaxException {
        ServerPlayer player = ctx.getSource().m_81375_();

        // The team check runs before the moderator check, so a player with no team gets
        // ERROR_NO_TEAM rather than a permission error.
        Team team = TeamsWorldData.get().getTeamWithMember(player.m_20148_());
        if (team == null) {
            throw ERROR_NO_TEAM.create();
        }
        if (!team.isModerator(player.m_20148_())) {
            throw ERROR_INSUFFICIENT_PERMISSIONS.create();
        }

        // A warp can only be set on a chunk the team has claimed.
        if (!ClaimUtil.isOwnClaim(player.m_284548_(), player.m_20183_(), team)) {
            throw ERROR_NOT_ON_CLAIM.create();
        }

        TeamExtraData extraData = TeamExtraData.get();
        // Must be read before setWarp() below. Checked afterwards, every name would already exist
        // and the power check would never run.
        boolean isNewWarp = !extraData.hasWarp(team.getUUID(), name);

        // Re-setting an existing name is free of charge (it's the same slot). A brand new warp
        // needs the team to have enough spare power on top of what its existing claims and
        // existing warps already consume.
        if (isNewWarp) {
            // Each claimed chunk counts as 1 power and each existing warp as powerCost. Example:
            // cost 5, 2 warps, 8 claims means used = 8 + 10 = 18. With total power 25, available =
            // 7, which passes. With total power 22, available = 4, which is below 5 and throws.
            int powerCost = CttAddon.CONFIG.getSetWarpPowerCost();
            int reservedByExistingWarps = extraData.getWarpCount(team.getUUID()) * powerCost;
            int used = team.getClaims().size() + reservedByExistingWarps;
            int available = team.getTotalPower() - used;
            if (available < powerCost) {
                throw ERROR_NOT_ENOUGH_POWER.create();
            }
        }

        TeamLocation location = new TeamLocation(
                player.m_9236_().m_46472_(),
                player.m_20185_(),
                player.m_20186_(),
                player.m_20189_(),
                player.m_146908_(),
                player.m_146909_()
        );
        // Reached only after the claim and power checks pass, so a rejected attempt leaves the
        // team's stored warps untouched.
        extraData.setWarp(team.getUUID(), name, location);

        ctx.getSource().m_288197_(
                () -> Component.m_237113_("Team warp \"" + name + "\" set to your current location.")
                        .m_130940_(ChatFormatting.GREEN),
                false
        );

        return 1;
    }
}
