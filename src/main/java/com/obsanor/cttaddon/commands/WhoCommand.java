/*
 * Reports which team, if any, a named player belongs to, and works whether or not that player is
 * online. The name is first turned into a UUID from the live player list, or failing that from the
 * server's game profile cache. The UUID is then looked up in the team data. Only an unresolvable
 * name is an error; a player with no team is a normal reply.
 */
package com.obsanor.cttaddon.commands;

import com.obsanor.cttaddon.init.ModPermissions;
import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;

import java.util.Optional;
import java.util.UUID;

import javax.annotation.Nullable;

import me.drqonic.crafttaleteams.api.commands.Requires;
import me.drqonic.crafttaleteams.api.teams.Team;
import me.drqonic.crafttaleteams.data.world.TeamsWorldData;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.GameProfileCache;

/**
 * {@code /ctt who <player>} - reports whether a player is in a team, and which one.
 *
 * <p>Works for offline players too, as long as the server's profile cache knows their name.</p>
 */
public class WhoCommand {

    private static final SimpleCommandExceptionType ERROR_PLAYER_NOT_FOUND =
            new SimpleCommandExceptionType(Component.m_237113_(
                    "Could not find that player - they need to have joined this server before."));

    public static LiteralArgumentBuilder<CommandSourceStack> create() {
        return Commands.m_82127_("who")
                .requires(Requires.hasPermission(ModPermissions.WHO_PERMISSION))
                .then(Commands.m_82129_("player", StringArgumentType.word())
                        .executes(ctx -> who(ctx, StringArgumentType.getString(ctx, "player"))));
    }

    private static int who(CommandContext<CommandSourceStack> ctx, String playerName)
            throws CommandSyntaxException {
        MinecraftServer server = ctx.getSource().m_81377_();

        // A null result means neither source knows the name, so the command fails before touching
        // team data.
        UUID uuid = resolveUUID(server, playerName);
        if (uuid == null) {
            throw ERROR_PLAYER_NOT_FOUND.create();
        }

        Team team = TeamsWorldData.get().getTeamWithMember(uuid);
        if (team == null) {
            // The reply repeats the name exactly as typed rather than the stored profile name, so
            // its capitalisation follows the sender's input.
            ctx.getSource().m_288197_(
                    () -> Component.m_237113_(playerName + " is not in a team.")
                            .m_130940_(ChatFormatting.WHITE),
                    false
            );
        } else {
            ctx.getSource().m_288197_(
                    () -> Component.m_237113_(playerName + " is in the team \"" + team.getName() + "\".")
                            .m_130940_(ChatFormatting.GREEN),
                    false
            );
        }
        // The result is 1 whether or not the player has a team, so the return value does not show
        // membership.
        return 1;
    }

    /**
     * Resolves a player name to a UUID without requiring them to be online right now - checks the
     * live player list first, then falls back to the server's game profile cache.
     */
    @Nullable
    private static UUID resolveUUID(MinecraftServer server, String playerName) {
        // An online match wins, so the cache is consulted only for players who are not connected
        // right now.
        ServerPlayer online = server.m_6846_().m_11255_(playerName);
        if (online != null) {
            return online.m_20148_();
        }

        GameProfileCache profileCache = server.m_129927_();
        // With no profile cache available there is no offline source to ask, so the name is
        // treated as unknown.
        if (profileCache == null) {
            return null;
        }
        Optional<GameProfile> profile = profileCache.m_10996_(playerName);
        // An empty Optional becomes null, which the caller turns into the player-not-found error.
        return profile.map(GameProfile::getId).orElse(null);
    }
}
