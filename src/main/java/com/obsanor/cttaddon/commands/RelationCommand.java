/*
 * Sets how the caller's team regards another team. create builds one literal branch per
 * RelationType value, named after the lower-cased constant, each taking a target team name;
 * setRelationDynamic exposes the same action to trees that supply their own argument name.
 * setRelation requires a moderator of an existing team and rejects the caller's own team. It calls
 * setRelation on the caller's team only, and it announces newly formed alliances and enmities to
 * the whole server.
 */
package com.obsanor.cttaddon.commands;

import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;

import java.util.Locale;

import me.drqonic.crafttaleteams.api.commands.Requires;
import me.drqonic.crafttaleteams.api.teams.RelationType;
import me.drqonic.crafttaleteams.api.teams.Team;
import me.drqonic.crafttaleteams.data.world.TeamsWorldData;
import me.drqonic.crafttaleteams.init.ModPermissions;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public class RelationCommand {
    private static final SimpleCommandExceptionType ERROR_NO_TEAM =
            new SimpleCommandExceptionType(Component.m_237113_("You are not in a team."));
    private static final SimpleCommandExceptionType ERROR_TEAM_NOT_FOUND =
            new SimpleCommandExceptionType(Component.m_237113_("That team could not be found."));
    private static final SimpleCommandExceptionType ERROR_INSUFFICIENT_PERMISSIONS =
            new SimpleCommandExceptionType(Component.m_237113_("You do not have permission to do that."));
    private static final SimpleCommandExceptionType ERROR_OWN_TEAM =
            new SimpleCommandExceptionType(Component.m_237113_("You cannot set a relationship with your own team."));

    public static LiteralArgumentBuilder<CommandSourceStack> create() {
        var root = Commands.m_82127_("relation")
                .requires(Requires.hasPermission(ModPermissions.RELATION_PERMISSION));

        // Iterating values() means any RelationType constant gets its own subcommand without
        // further changes here; for example, ALLY becomes "ally".
        for (RelationType type : RelationType.values()) {
            // Locale.ROOT keeps the lower-casing independent of the server's default locale, so
            // literal names match what players type.
            root.then(Commands.m_82127_(type.name().toLowerCase(Locale.ROOT))
                    .then(Commands.m_82129_("teammate", StringArgumentType.word())
                            .executes(ctx -> setRelation(ctx, type, StringArgumentType.getString(ctx, "teammate")))));
        }
        return root;
    }

    public static int setRelationDynamic(CommandContext<CommandSourceStack> ctx, RelationType type, String argumentName)
            throws CommandSyntaxException {
        return setRelation(ctx, type, StringArgumentType.getString(ctx, argumentName));
    }

    private static int setRelation(CommandContext<CommandSourceStack> ctx, RelationType type, String targetTeamName)
            throws CommandSyntaxException {
        ServerPlayer player = ctx.getSource().m_81375_();
        TeamsWorldData teamData = TeamsWorldData.get();
        Team team = teamData.getTeamWithMember(player.m_20148_());
        if (team == null) throw ERROR_NO_TEAM.create();
        // The moderator test follows the team check, so a teamless caller gets the no-team error
        // first.
        if (!team.isModerator(player.m_20148_())) throw ERROR_INSUFFICIENT_PERMISSIONS.create();

        Team targetTeam = teamData.getTeamByName(targetTeamName);
        if (targetTeam == null) throw ERROR_TEAM_NOT_FOUND.create();
        // UUID comparison blocks setting a relation with your own team even when the name is typed
        // with a different case that the lookup still resolves.
        if (targetTeam.getUUID().equals(team.getUUID())) throw ERROR_OWN_TEAM.create();

        // The old relation is read before writing so the broadcast below fires only on an actual
        // change.
        RelationType oldRelation = team.getRelationshipWith(targetTeam);
        team.setRelation(targetTeam, type);

        ctx.getSource().m_288197_(() ->
                Component.m_237113_("Successfully set relationship with " + targetTeam.getName() + " to " + type.name() + ".")
                        .m_130940_(ChatFormatting.GREEN), false);

        // Repeating the current relation, such as setting ALLY twice, still confirms to the caller
        // but sends no broadcast.
        if (oldRelation != type) {
            // Relation types other than ALLY and ENEMY change quietly, with only the caller's
            // confirmation.
            if (type == RelationType.ALLY || type == RelationType.ENEMY) {
                Component broadcastMessage;
                if (type == RelationType.ALLY) {
                    broadcastMessage = Component.m_237113_(team.getName() + " and " + targetTeam.getName() + " have formed an alliance!")
                            .m_130940_(ChatFormatting.LIGHT_PURPLE);
                } else {
                    broadcastMessage = Component.m_237113_(team.getName() + " has declared " + targetTeam.getName() + " an enemy!")
                            .m_130940_(ChatFormatting.RED);
                }
                ctx.getSource().m_81377_().m_6846_().m_240416_(broadcastMessage, false);
            }
        }

        return 1;
    }
}
