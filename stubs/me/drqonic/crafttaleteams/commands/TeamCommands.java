// Stand-in for CraftTale Teams' /ctt command tree: create, join, leave, invite, promote, demote, kick, title,
// claim, unclaim, autoclaim, chat, list, map, info and relation, each doing its plain work.
package me.drqonic.crafttaleteams.commands;

import java.util.Locale;
import java.util.UUID;
import java.util.stream.Collectors;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;

import me.drqonic.crafttaleteams.api.commands.Requires;
import me.drqonic.crafttaleteams.api.teams.ChunkClaim;
import me.drqonic.crafttaleteams.api.teams.Member;
import me.drqonic.crafttaleteams.api.teams.RelationType;
import me.drqonic.crafttaleteams.api.teams.Team;
import me.drqonic.crafttaleteams.api.teams.TeamInvite;
import me.drqonic.crafttaleteams.data.world.TeamsWorldData;
import me.drqonic.crafttaleteams.init.ModPermissions;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.ChunkPos;

public class TeamCommands {
    /** An invite lasts five minutes. */
    public static final long INVITE_MILLIS = 5 * 60 * 1000L;

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        LiteralArgumentBuilder<CommandSourceStack> ctt = Commands.m_82127_("ctt")
                .then(Commands.m_82127_("create").then(Commands.m_82129_("name", StringArgumentType.string()).executes(TeamCommands::create)))
                .then(Commands.m_82127_("join").then(Commands.m_82129_("team", StringArgumentType.string()).executes(TeamCommands::join)))
                .then(Commands.m_82127_("leave").executes(TeamCommands::leave))
                .then(Commands.m_82127_("invite").then(Commands.m_82129_("player", StringArgumentType.word()).executes(TeamCommands::invite)))
                .then(member("promote", Member.Role.MEMBER, Member.Role.MODERATOR))
                .then(member("demote", Member.Role.MODERATOR, Member.Role.MEMBER))
                .then(Commands.m_82127_("kick").then(Commands.m_82129_("player", StringArgumentType.word()).executes(TeamCommands::kick)))
                .then(Commands.m_82127_("title").then(Commands.m_82129_("player", StringArgumentType.word())
                        .then(Commands.m_82129_("title", StringArgumentType.string()).executes(TeamCommands::title))))
                .then(Commands.m_82127_("claim").executes(TeamCommands::claim))
                .then(Commands.m_82127_("unclaim").executes(TeamCommands::unclaim))
                .then(Commands.m_82127_("autoclaim").then(Commands.m_82129_("enabled", StringArgumentType.word()).executes(TeamCommands::autoClaim)))
                .then(Commands.m_82127_("list").executes(TeamCommands::list))
                .then(Commands.m_82127_("map").executes(TeamCommands::map))
                .then(Commands.m_82127_("info").requires(Requires.hasPermission(ModPermissions.INFO_PERMISSION))
                        .executes(ctx -> info(ctx, team(ctx)))
                        .then(Commands.m_82129_("team", StringArgumentType.string())
                                .executes(ctx -> info(ctx, named(StringArgumentType.getString(ctx, "team"))))));
        LiteralArgumentBuilder<CommandSourceStack> chat = Commands.m_82127_("chat");
        for (Member.ChatMode mode : Member.ChatMode.values()) {
            chat.then(Commands.m_82127_(mode.name().toLowerCase(Locale.ROOT)).executes(ctx -> {
                member(ctx).setChatMode(mode);
                return ok(ctx, "Chat channel set to " + mode.name() + ".");
            }));
        }
        LiteralArgumentBuilder<CommandSourceStack> relation = Commands.m_82127_("relation")
                .requires(Requires.hasPermission(ModPermissions.RELATION_PERMISSION));
        for (RelationType type : RelationType.values()) {
            relation.then(Commands.m_82127_(type.name().toLowerCase(Locale.ROOT)).then(Commands.m_82129_("team", StringArgumentType.string())
                    .executes(ctx -> {
                        Team own = moderatorTeam(ctx);
                        Team other = named(StringArgumentType.getString(ctx, "team"));
                        own.setRelation(other, type);
                        return ok(ctx, own.getName() + " now regards " + other.getName() + " as " + type.name() + ".");
                    })));
        }
        dispatcher.register(ctt.then(chat).then(relation));
    }

    private static CommandSyntaxException fail(String message) {
        return new SimpleCommandExceptionType(Component.m_237113_(message)).create();
    }

    private static int ok(CommandContext<CommandSourceStack> ctx, String message) {
        ctx.getSource().m_288197_(() -> Component.m_237113_(message).m_130940_(ChatFormatting.GREEN), false);
        return Command.SINGLE_SUCCESS;
    }

    private static TeamsWorldData data() {
        return TeamsWorldData.get();
    }

    private static Team team(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
        Team team = data().getTeamWithMember(ctx.getSource().m_81375_().m_20148_());
        if (team == null) throw fail("You are not in a team.");
        return team;
    }

    private static Member member(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
        return team(ctx).getMember(ctx.getSource().m_81375_().m_20148_());
    }

    private static Team moderatorTeam(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
        Team team = team(ctx);
        if (!team.isModerator(ctx.getSource().m_81375_().m_20148_())) throw fail("You must be a team moderator to do that.");
        return team;
    }

    private static Team ownerTeam(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
        if (member(ctx).getRole() != Member.Role.OWNER) throw fail("Only the team owner can do that.");
        return team(ctx);
    }

    private static Team named(String name) throws CommandSyntaxException {
        Team team = data().getTeamByName(name);
        if (team == null) throw fail("No team is called " + name + ".");
        return team;
    }

    private static Member target(Team team, CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
        Member member = team.getMember(StringArgumentType.getString(ctx, "player"));
        if (member == null) throw fail("That player is not in your team.");
        return member;
    }

    private static int create(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
        ServerPlayer player = ctx.getSource().m_81375_();
        String name = StringArgumentType.getString(ctx, "name").trim();
        if (data().getTeamWithMember(player.m_20148_()) != null) throw fail("You are already in a team.");
        if (name.isEmpty() || name.length() > 32) throw fail("Team names must be 1-32 characters long.");
        if (data().getTeamByName(name) != null) throw fail("A team called " + name + " already exists.");
        Team team = new Team(UUID.randomUUID(), name);
        team.addMember(new Member(player.m_20148_(), player.getGameProfile().getName(), Member.Role.OWNER));
        data().addTeam(team);
        return ok(ctx, "Created team " + name + ".");
    }

    private static int join(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
        ServerPlayer player = ctx.getSource().m_81375_();
        Team target = named(StringArgumentType.getString(ctx, "team"));
        TeamInvite invite = target.getInvites().stream().filter(i -> i.getReceiverUUID().equals(player.m_20148_())
                && i.getExpirationTime() > System.currentTimeMillis()).findFirst().orElse(null);
        if (invite == null) throw fail("You have no invite from " + target.getName() + ".");
        if (data().getTeamWithMember(player.m_20148_()) != null) leave(ctx);
        target.addMember(player);
        target.removeInvite(invite);
        return ok(ctx, "You joined " + target.getName() + ".");
    }

    private static int leave(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
        Team team = team(ctx);
        Member member = member(ctx);
        if (member.getRole() == Member.Role.OWNER) {
            data().removeTeam(team);
            return ok(ctx, "You left and disbanded " + team.getName() + ".");
        }
        team.removeMember(member);
        return ok(ctx, "You left " + team.getName() + ".");
    }

    private static int invite(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
        Team team = moderatorTeam(ctx);
        ServerPlayer target = ctx.getSource().m_81377_().m_6846_().m_11255_(StringArgumentType.getString(ctx, "player"));
        if (target == null) throw fail("That player is not online.");
        if (team.getMember(target.m_20148_()) != null) throw fail("That player is already in your team.");
        team.addInvite(new TeamInvite(ctx.getSource().m_81375_().m_20148_(), target.m_20148_(), System.currentTimeMillis() + INVITE_MILLIS));
        target.m_213846_(Component.m_237113_("You were invited to join " + team.getName() + ". Use /ctt join " + team.getName()));
        return ok(ctx, "Invited " + target.getGameProfile().getName() + " to " + team.getName() + ".");
    }

    private static LiteralArgumentBuilder<CommandSourceStack> member(String name, Member.Role from, Member.Role to) {
        return Commands.m_82127_(name).then(Commands.m_82129_("player", StringArgumentType.word()).executes(ctx -> {
            Member target = target(ownerTeam(ctx), ctx);
            if (target.getRole() != from) throw fail(target.getUsername() + " is not a " + from.name().toLowerCase(Locale.ROOT) + ".");
            target.setRole(to);
            return ok(ctx, target.getUsername() + " is now a " + to.name().toLowerCase(Locale.ROOT) + ".");
        }));
    }

    private static int kick(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
        Team team = moderatorTeam(ctx);
        Member target = target(team, ctx);
        boolean owner = member(ctx).getRole() == Member.Role.OWNER;
        if (target == member(ctx) || target.getRole() == Member.Role.OWNER || !owner && target.getRole() != Member.Role.MEMBER) {
            throw fail("You cannot remove " + target.getUsername() + ".");
        }
        team.removeMember(target);
        return ok(ctx, "Removed " + target.getUsername() + " from " + team.getName() + ".");
    }

    private static int title(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
        Member target = target(moderatorTeam(ctx), ctx);
        target.setTitle(StringArgumentType.getString(ctx, "title"));
        return ok(ctx, target.getUsername() + "'s title is now \"" + target.getTitle() + "\".");
    }

    public static ChunkClaim chunkOf(ServerPlayer player) {
        ChunkPos chunk = player.m_146902_();
        return new ChunkClaim(player.m_9236_().m_46472_(), chunk.f_45578_, chunk.f_45579_);
    }

    /** Why the player's team cannot claim the chunk the player stands in, or null when it can. */
    public static String claimProblem(ServerPlayer player, Team team) {
        ChunkClaim claim = chunkOf(player);
        if (TeamsWorldData.get().getUnclaimableChunks().contains(claim)) return "This chunk is protected and cannot be claimed.";
        if (TeamsWorldData.get().getTeamByClaim(player.m_9236_(), player.m_20183_()) != null) return "This chunk is already claimed.";
        if (team.getClaims().size() + 1 > team.getTotalPower()) return "Your team does not have enough power to claim more land.";
        return null;
    }

    private static int claim(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
        Team team = moderatorTeam(ctx);
        ServerPlayer player = ctx.getSource().m_81375_();
        String problem = claimProblem(player, team);
        if (problem != null) throw fail(problem);
        ChunkClaim claim = chunkOf(player);
        team.addClaim(claim);
        return ok(ctx, "Claimed chunk " + claim.getXChunk() + ", " + claim.getZChunk() + ".");
    }

    private static int unclaim(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
        Team team = moderatorTeam(ctx);
        ChunkClaim claim = chunkOf(ctx.getSource().m_81375_());
        if (!team.getClaims().contains(claim)) throw fail("Your team does not own this chunk.");
        team.removeClaim(claim);
        return ok(ctx, "Unclaimed chunk " + claim.getXChunk() + ", " + claim.getZChunk() + ".");
    }

    private static int autoClaim(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
        String value = StringArgumentType.getString(ctx, "enabled");
        if (!value.equals("true") && !value.equals("false")) throw fail("Use true or false.");
        moderatorTeam(ctx);
        member(ctx).setAutoClaim(Boolean.parseBoolean(value));
        return ok(ctx, "Auto-claim " + (member(ctx).shouldAutoClaim() ? "enabled." : "disabled."));
    }

    private static int list(CommandContext<CommandSourceStack> ctx) {
        String names = data().getTeams().stream().map(Team::getName).sorted().collect(Collectors.joining(", "));
        return ok(ctx, names.isEmpty() ? "There are no teams." : "Teams: " + names);
    }

    /** A 9x9 chunk map around the player: @ you, + own, A ally, E enemy, N neutral, # protected, - wild. */
    private static int map(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
        ServerPlayer player = ctx.getSource().m_81375_();
        Team own = data().getTeamWithMember(player.m_20148_());
        ChunkPos centre = player.m_146902_();
        StringBuilder map = new StringBuilder();
        for (int z = -4; z <= 4; z++) {
            map.append('\n');
            for (int x = -4; x <= 4; x++) {
                ChunkClaim claim = new ChunkClaim(player.m_9236_().m_46472_(), centre.f_45578_ + x, centre.f_45579_ + z);
                Team owner = data().getTeams().stream().filter(t -> t.getClaims().contains(claim)).findFirst().orElse(null);
                map.append(x == 0 && z == 0 ? '@' : data().getUnclaimableChunks().contains(claim) ? '#' : owner == null ? '-'
                        : owner == own ? '+' : own == null ? 'N' : own.getRelationshipWith(owner).name().charAt(0));
            }
        }
        return ok(ctx, "Map around chunk " + centre.f_45578_ + ", " + centre.f_45579_ + ":" + map);
    }

    private static int info(CommandContext<CommandSourceStack> ctx, Team team) {
        return ok(ctx, team.getName() + ": " + team.getMembers().size() + " members, power " + team.getTotalPower() + "/"
                + team.getMaxPower() + ", " + team.getClaims().size() + " claims");
    }
}
