/*
 * Serves a team-management screen from the server side. It checks and throttles the client's view
 * requests, builds a JSON snapshot of the player's team, permissions and the chosen view's rows,
 * and sends it through TeamMenuNetwork. Button presses go through execute(), which confirms that
 * the team, chunk and price the client saw still match the server, then runs the matching "ctt"
 * subcommand under a capturing command source. The captured feedback becomes the message of a
 * refreshed snapshot. Per-player state lives in four static maps keyed by UUID; the tick handler
 * sends throttled requests, and the logout and stopping handlers clear that state.
 */
package com.obsanor.cttaddon.gui;

import com.obsanor.cttaddon.CttAddon;
import com.obsanor.cttaddon.data.TeamExtraData;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import me.drqonic.crafttaleteams.api.teams.ChunkClaim;
import me.drqonic.crafttaleteams.api.teams.Member;
import me.drqonic.crafttaleteams.api.teams.RelationType;
import me.drqonic.crafttaleteams.api.teams.Team;
import me.drqonic.crafttaleteams.data.world.TeamsWorldData;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.server.ServerStoppingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

import xyz.pixelatedw.mineminenomi.data.entity.stats.EntityStatsCapability;
import xyz.pixelatedw.mineminenomi.data.entity.stats.IEntityStats;

/**
 * All state and helpers are static, but the three handlers at the end are instance methods, so an
 * instance must be registered on the event bus for pending requests to be sent and for cleanup to
 * happen.
 */
public final class TeamMenuServer {
    private static final Gson GSON = new Gson();
    /**
     * Whitelist checked by request(); a view name outside it makes the request be dropped without
     * a reply.
     */
    public static final Set<String> VIEWS = Set.of("overview","roster","territory","diplomacy","travel","settings","invites");
    /**
     * Last request accepted per player; action() reuses it so the screen refreshes on the same
     * view, page and query after an action.
     */
    private static final Map<UUID, TeamMenuNetwork.Request> REQUESTS = new HashMap<>();
    /**
     * Requests that arrived inside the throttle window, one per player; a newer one replaces an
     * older one, and tick() sends them later.
     */
    private static final Map<UUID, TeamMenuNetwork.Request> PENDING = new HashMap<>();
    /**
     * Timestamps from System.nanoTime() used by rate(), kept separately for view requests and for
     * actions so each has its own window.
     */
    private static final Map<UUID, Long> LAST_REQUEST = new HashMap<>();
    private static final Map<UUID, Long> LAST_ACTION = new HashMap<>();
    /**
     * Operations that execute() refuses unless the client sent confirmed=true.
     */
    private static final Set<String> CONFIRM = Set.of("join","leave","kick","transfer","unclaimAll","sethome","setwarp","home","warp");
    /**
     * Rows per page; snapshot() clamps the requested page against this.
     */
    private static final int PAGE_SIZE = 12;

    /**
     * Resets the player to the first overview page and sends with open=true; returns 1 as a
     * command result.
     */
    public static int open(ServerPlayer p) { TeamMenuNetwork.Request request = new TeamMenuNetwork.Request("overview",0,"",true,0); REQUESTS.put(p.m_20148_(), request); send(p, request, true, ""); return 1; }
    /**
     * Passes and records the time only if at least delay nanoseconds have elapsed; a refused call
     * leaves the stored time unchanged. An id with no entry is compared against a far-earlier
     * default, so its first call passes. Example: a call at 100 ms after one at 0 with a 150 ms
     * delay fails.
     */
    private static boolean rate(Map<UUID,Long> map, UUID id, long delay) { long now = System.nanoTime(); long previous = map.getOrDefault(id, -4611686018427387904L); if (now - previous < delay) return false; map.put(id, now); return true; }
    /**
     * Invalid views, pages outside 0..1,000,000, or queries that fail plain() at 64 characters are
     * dropped silently. A request less than 150 ms after the last accepted one is parked in
     * PENDING instead of being lost, so the newest state still reaches the client.
     */
    public static void request(ServerPlayer p, TeamMenuNetwork.Request req) { if (!VIEWS.contains(req.view()) || req.page()<0 || req.page()>1_000_000 || !plain(req.query(),64)) return; if (!rate(LAST_REQUEST,p.m_20148_(),150_000_000)) { PENDING.put(p.m_20148_(),req); return; } REQUESTS.put(p.m_20148_(),req); send(p,req,req.open(),""); }

    public static void action(ServerPlayer p, TeamMenuNetwork.Action action) {
        // Actions closer than 250 ms apart are ignored with no reply.
        if (!rate(LAST_ACTION, p.m_20148_(), 250_000_000)) return;
        // IllegalArgumentException thrown by uuid(), quote(), literal() or an enum valueOf inside
        // execute() becomes the message shown to the player.
        String result; try { result = execute(p, action); } catch (IllegalArgumentException e) { result = e.getMessage(); }
        // The result is sent together with a fresh snapshot built from the stored request, or from
        // overview page 0 if none is stored, with open=false.
        TeamMenuNetwork.Request req = REQUESTS.getOrDefault(p.m_20148_(), new TeamMenuNetwork.Request("overview", 0, "", false, 0)); send(p, req, false, result);
    }
    /**
     * The request's sequence number is sent back with the JSON so the client can match each reply
     * to its request.
     */
    private static void send(ServerPlayer p, TeamMenuNetwork.Request req, boolean open, String message) { TeamMenuNetwork.send(p, new TeamMenuNetwork.Snapshot(GSON.toJson(snapshot(p,req,message)), open, req.sequence())); }
    /**
     * Rejects null, text longer than max, ISO control characters and three further specific code
     * points.
     */
    public static boolean plain(String s, int max) { return s != null && s.length() <= max && s.chars().noneMatch(c -> Character.isISOControl(c) || c == 0xA7 || c == 0x202E || c == 0x202D); }
    /**
     * Returns "" for null input or a null result from ChatFormatting.m_126649_; otherwise it cuts
     * the cleaned text to at most limit characters.
     */
    private static String bounded(String s,int limit) { if (s==null) return ""; String clean=ChatFormatting.m_126649_(s); if (clean==null) return ""; return clean.substring(0, Math.min(limit, clean.length())); }
    /**
     * Walks the command tree from the "ctt" node through each space-separated word, and each node
     * on the way must pass canUse for the player's source. Example: "unclaim all" checks ctt, then
     * unclaim, then all. A missing node counts as no permission.
     */
    public static boolean can(ServerPlayer p,String path) { CommandNode<CommandSourceStack> node=p.f_8924_.m_129892_().m_82094_().getRoot().getChild("ctt"); if(node==null)return false; CommandSourceStack source=p.m_20203_(); if(!node.canUse(source))return false; for(String part:path.split(" ")){node=node.getChild(part); if(node==null||!node.canUse(source))return false;} return true; }
    /**
     * Checks run in a fixed order, so a player who matches several factions gets the first one
     * matched; missing stats or no match gives NEUTRAL.
     */
    public static TeamTheme personalTheme(ServerPlayer p) { IEntityStats stats=EntityStatsCapability.get(p).orElse(null); if(stats==null)return TeamTheme.NEUTRAL; if(stats.isMarine())return TeamTheme.MARINES; if(stats.isPirate())return TeamTheme.PIRATES; if(stats.isBountyHunter())return TeamTheme.BOUNTY_HUNTERS; if(stats.isRevolutionary())return TeamTheme.REVOLUTIONARIES; return TeamTheme.NEUTRAL; }
    /**
     * A player without a team, or a team whose stored theme is "AUTO", falls back to the player's
     * own faction theme.
     */
    private static TeamTheme theme(ServerPlayer p, Team own) { String stored=own==null?"AUTO":TeamPresentationData.get(p.f_8924_).theme(own.getUUID()); return stored.equals("AUTO")?personalTheme(p):TeamTheme.parse(stored); }
    /**
     * An invitation counts only if it targets this player, has not expired, and its sender is
     * still a moderator of the team.
     */
    private static boolean invited(Team team, UUID player) { long now=System.currentTimeMillis(); return team.getInvites().stream().anyMatch(i -> i.getReceiverUUID().equals(player) && i.getExpirationTime()>now && team.isModerator(i.getSenderUUID())); }
    /**
     * Returns NEUTRAL when the player has no team, OWN for the player's own team, and otherwise
     * the relationship enum's name.
     */
    private static String relation(Team own, Team target) { if(own==null) return "NEUTRAL"; return own.getUUID().equals(target.getUUID())?"OWN":own.getRelationshipWith(target).name(); }
    /**
     * Row shape for other teams, shared by the diplomacy and invites views; the description is cut
     * to 256 characters here.
     */
    private static JsonObject publicTeam(ServerPlayer p, Team own, Team target) { JsonObject row = new JsonObject(); row.addProperty("id", target.getUUID().toString()); row.addProperty("name", bounded(target.getName(),128)); row.addProperty("subtitle", target.getMembers().size() + " members"); row.addProperty("relation", relation(own,target)); row.addProperty("description", bounded(TeamExtraData.get().getDescription(target.getUUID()),256)); row.addProperty("invited", invited(target,p.m_20148_())); return row; }
    /**
     * Defaults are set first, so a player without "info" permission still gets a complete but
     * empty snapshot with a denial message. After that, theme, costs, location and the global
     * create/join/list flags are filled in.
     */
    public static JsonObject snapshot(ServerPlayer p,TeamMenuNetwork.Request req,String message) { JsonObject root=new JsonObject(); root.addProperty("view",req.view()); root.addProperty("query",bounded(req.query(),64)); root.addProperty("message",bounded(message,1024)); root.addProperty("theme",personalTheme(p).name()); root.addProperty("teamId",""); root.addProperty("name","Your next adventure"); root.addProperty("role","UNAFFILIATED"); root.addProperty("themeSetting","AUTO"); List<JsonObject> rows=new ArrayList<>(); root.add("rows",new JsonArray()); if(!can(p,"info")) { root.addProperty("message","You do not have permission to view team information."); return root; } TeamsWorldData teams=TeamsWorldData.get(); Team own=teams.getTeamWithMember(p.m_20148_()); root.addProperty("theme",theme(p,own).name()); root.addProperty("homeCost",CttAddon.CONFIG.getSetHomeCost()); root.addProperty("location",location(p)); root.addProperty("warpCost",CttAddon.CONFIG.getWarpUseCost()); root.addProperty("warpPowerCost",CttAddon.CONFIG.getSetWarpPowerCost()); root.addProperty("canCreate",own==null&&can(p,"create")); root.addProperty("canJoin",can(p,"join")); root.addProperty("canList",can(p,"list"));
        // Team-specific fields are filled only for members. Capability flags combine the team role
        // with the command permission, so the client shows only actions the server would accept.
        // reservedPower is the claim count plus warps times the warp power cost. Example: 5 claims
        // and 2 warps at cost 3 give 11.
        if(own!=null){Member member=own.getMember(p.m_20148_()); boolean owner=member.getRole()==Member.Role.OWNER; boolean mod=own.isModerator(p.m_20148_()); root.addProperty("teamId",own.getUUID().toString());root.addProperty("name",bounded(own.getName(),128));root.addProperty("role",member.getRole().name());root.addProperty("description",bounded(TeamExtraData.get().getDescription(own.getUUID()),512));root.addProperty("themeSetting",TeamPresentationData.get(p.f_8924_).theme(own.getUUID()));root.addProperty("members",own.getMembers().size());root.addProperty("online",own.getMembers().stream().filter(m->p.f_8924_.m_6846_().m_11259_(m.getUUID())!=null).count());root.addProperty("power",own.getTotalPower());root.addProperty("maxPower",own.getMaxPower());root.addProperty("claims",own.getClaims().size());root.addProperty("warps",TeamExtraData.get().getWarpCount(own.getUUID()));root.addProperty("reservedPower",own.getClaims().size()+TeamExtraData.get().getWarpCount(own.getUUID())*CttAddon.CONFIG.getSetWarpPowerCost());root.addProperty("homeSet",TeamExtraData.get().hasHome(own.getUUID()));Team claimOwner=teams.getTeamByClaim(p.m_9236_(),p.m_20183_());root.addProperty("onOwnClaim",claimOwner!=null&&claimOwner.getUUID().equals(own.getUUID()));root.addProperty("autoClaim",member.shouldAutoClaim());root.addProperty("chat",member.getChatMode().name());root.addProperty("canInvite",mod&&can(p,"invite"));root.addProperty("canPromote",owner&&can(p,"promote"));root.addProperty("canRelation",mod&&can(p,"relation"));root.addProperty("canDemote",owner&&can(p,"demote"));root.addProperty("canKick",mod&&can(p,"kick"));root.addProperty("canTransfer",owner&&can(p,"transferownership"));root.addProperty("canTitle",mod&&can(p,"title"));root.addProperty("canClaim",mod&&can(p,"claim"));root.addProperty("canUnclaim",mod&&can(p,"unclaim"));root.addProperty("canAutoClaim",mod&&can(p,"autoclaim"));root.addProperty("canUnclaimAll",mod&&can(p,"unclaim all"));root.addProperty("canHome",can(p,"home"));root.addProperty("canSetHome",mod&&can(p,"sethome"));root.addProperty("canWarp",can(p,"warp"));root.addProperty("canSetWarp",mod&&can(p,"setwarp"));root.addProperty("canDescribe",mod&&can(p,"desc"));root.addProperty("canTheme",owner&&can(p,"desc"));root.addProperty("canLeave",can(p,"leave"));root.addProperty("canChat",can(p,"chat"));
 // Rows are collected unsorted here and filtered and paged below. Roster rows list every member,
 // travel rows list warps with coordinates rounded to whole numbers using Locale.ROOT, and
 // territory rows list claims with an id of the form dimension:x:z.
 if(req.view().equals("roster")) for(Member m:own.getMembers()){JsonObject row=new JsonObject();row.addProperty("id",m.getUUID().toString());row.addProperty("name",bounded(m.getUsername(),32));row.addProperty("role",m.getRole().name());row.addProperty("title",bounded(m.getTitle(),64));row.addProperty("self",m.getUUID().equals(p.m_20148_()));boolean online=p.f_8924_.m_6846_().m_11259_(m.getUUID())!=null;row.addProperty("online",online);row.addProperty("subtitle",m.getRole().name()+" · "+(online?"Online":"Offline"));rows.add(row);} if(req.view().equals("travel") && can(p,"warp")) TeamExtraData.get().getWarps(own.getUUID()).forEach((name,loc) -> {JsonObject row=new JsonObject();row.addProperty("id",bounded(name,128));row.addProperty("name",bounded(name,128));row.addProperty("subtitle",loc.getDimension().m_135782_().toString());row.addProperty("detail",String.format(Locale.ROOT,"%.0f, %.0f, %.0f",loc.getX(),loc.getY(),loc.getZ()));rows.add(row);}); if(req.view().equals("territory") && can(p,"map")) for(ChunkClaim claim:own.getClaims()){JsonObject row=new JsonObject();row.addProperty("id",claim.getDimension().m_135782_()+":"+claim.getXChunk()+":"+claim.getZChunk());row.addProperty("name","Chunk "+claim.getXChunk()+", "+claim.getZChunk());row.addProperty("subtitle",claim.getDimension().m_135782_().toString());rows.add(row);} }
        // Filters rows by a case-insensitive name match, sorts them by name, then clamps the page.
        // Example: 25 matches give a last page of (25-1)/12 = 2; a request for page 5 becomes 2,
        // skips 24 rows, returns 1, and hasNext is false. With no matches, (0-1)/12 truncates to
        // 0. The invitation count is always sent, whatever the view.
        if(req.view().equals("diplomacy") && can(p,"list")) teams.getTeams().stream().filter(t -> own==null || !t.getUUID().equals(own.getUUID())).forEach(t -> rows.add(publicTeam(p,own,t))); if(req.view().equals("invites")) teams.getTeams().stream().filter(t -> invited(t,p.m_20148_())).forEach(t -> rows.add(publicTeam(p,own,t))); root.addProperty("invitations",teams.getTeams().stream().filter(t -> invited(t,p.m_20148_())).count()); if(req.view().equals("territory")&&can(p,"map")) grid(p,own,root); String query=req.query().toLowerCase(Locale.ROOT); List<JsonObject> matching=rows.stream().filter(r -> r.get("name").getAsString().toLowerCase(Locale.ROOT).contains(query)).sorted(Comparator.comparing(r->r.get("name").getAsString(),String.CASE_INSENSITIVE_ORDER)).toList(); int page=Math.max(0,Math.min(req.page(),Math.max(0,(matching.size()-1)/PAGE_SIZE))); JsonArray array=new JsonArray(); matching.stream().skip(page*(long)PAGE_SIZE).limit(PAGE_SIZE).forEach(array::add); root.add("rows",array); root.addProperty("total",matching.size()); root.addProperty("page",page); root.addProperty("pageSize",PAGE_SIZE); root.addProperty("hasNext",(page+1L)*PAGE_SIZE<matching.size()); return root; }
    /**
     * cell() puts x in the high 32 bits and z masked into the low 32, so a negative z cannot spill
     * sign bits into x; for example x=1, z=-1 gives 0x00000001FFFFFFFF. grid() builds a 9x9 window
     * around the player's chunk, row by row in z then x, and only looks at claims and unclaimable
     * chunks in the player's dimension. If two claims share a cell, the team iterated last is
     * shown.
     */
    private static long cell(int x,int z){return ((long)x<<32)|(z&0xFFFFFFFFL);} private static void grid(ServerPlayer p,Team own,JsonObject root){int cx=p.m_146902_().f_45578_,cz=p.m_146902_().f_45579_;HashMap<Long,Team> owners=new HashMap<>();for(Team t:TeamsWorldData.get().getTeams())for(ChunkClaim c:t.getClaims())if(c.getDimension().equals(p.m_9236_().m_46472_())&&Math.abs(c.getXChunk()-(long)cx)<=4&&Math.abs(c.getZChunk()-(long)cz)<=4)owners.put(cell(c.getXChunk(),c.getZChunk()),t);Set<Long> blocked=TeamsWorldData.get().getUnclaimableChunks().stream().filter(c->c.getDimension().equals(p.m_9236_().m_46472_())).map(c->cell(c.getXChunk(),c.getZChunk())).collect(java.util.stream.Collectors.toSet());JsonArray cells=new JsonArray();for(int z=-4;z<=4;z++)for(int x=-4;x<=4;x++){JsonObject row=new JsonObject();Team owner=owners.get(cell(cx+x,cz+z));row.addProperty("x",cx+x);row.addProperty("z",cz+z);row.addProperty("dx",x);row.addProperty("dz",z);row.addProperty("name",owner==null?"Unclaimed":bounded(owner.getName(),128));row.addProperty("relation",owner==null?"WILD":relation(own,owner));row.addProperty("blocked",blocked.contains(cell(cx+x,cz+z)));cells.add(row);}root.add("grid",cells);root.addProperty("chunkX",cx);root.addProperty("chunkZ",cz);root.addProperty("dimension",p.m_9236_().m_46472_().m_135782_().toString());}
    /**
     * Guards run in order: text limits, then the team the client saw (an empty string when it has
     * none), then the chunk for claim, unclaim, sethome and setwarp. Next come the quoted price
     * for home, warp and setwarp (-1 skips this check for other operations) and the confirmation
     * flag. Only create and join are possible without a team. Most operations end in command(),
     * which checks permission again and runs the real subcommand. The theme and
     * description-clearing paths write data directly.
     */
    public static String execute(ServerPlayer p,TeamMenuNetwork.Action action){if(!plain(action.value(),512)||!plain(action.target(),128))return "Unsupported text.";TeamsWorldData data=TeamsWorldData.get();Team team=data.getTeamWithMember(p.m_20148_());String actual=team==null?"":team.getUUID().toString();if(!actual.equals(action.expectedTeam()))return "Your team changed. Review the refreshed screen and try again.";String op=action.action();if(Set.of("claim","unclaim","sethome","setwarp").contains(op)&&!location(p).equals(action.expectedLocation()))return "Your current chunk changed. Refresh and review the new location before editing territory.";int price=op.equals("home")?CttAddon.CONFIG.getSetHomeCost():op.equals("warp")?CttAddon.CONFIG.getWarpUseCost():op.equals("setwarp")?CttAddon.CONFIG.getSetWarpPowerCost():-1;if(price>=0&&price!=action.quotedCost())return "The displayed cost changed. Refresh and review the new price first.";if(CONFIRM.contains(op)&&!action.confirmed())return "Review and confirm this action first.";if(op.equals("create"))return team!=null?"You already have a team.":action.value().isBlank()||action.value().length()>32?"Choose a team name of 1-32 characters.":command(p,"create",quote(action.value().trim()));if(op.equals("join")){Team target=data.getTeamByUUID(uuid(action.target()));return target==null||!invited(target,p.m_20148_())?"That invitation is missing, expired or no longer authorized.":command(p,"join",quote(target.getName()));}if(team==null)return "Join or create a team first.";Member member=team.getMember(p.m_20148_());boolean owner=member.getRole()==Member.Role.OWNER,mod=team.isModerator(p.m_20148_());if(op.equals("theme")){if(!owner||!can(p,"desc"))return "Only the team owner can change its banner.";if(!action.value().equals("AUTO"))TeamTheme.valueOf(action.value());TeamPresentationData.get(p.f_8924_).set(team.getUUID(),action.value());return "Team banner updated. Factions and permissions are unchanged.";}if(op.equals("description")){if(!mod||!can(p,"desc"))return "Only authorized team leaders can edit the description.";if(action.value().length()>256)return "Descriptions are limited to 256 characters in this editor.";if(action.value().isBlank()){TeamExtraData.get().setDescription(team.getUUID(),"");return "Description cleared.";}return command(p,"desc",action.value());}if(op.equals("invite"))return!mod||!action.target().matches("[A-Za-z0-9_]{1,16}")?"Enter an online player's real Minecraft name.":p.f_8924_.m_6846_().m_11255_(action.target())==null?"That player is not online.":command(p,"invite",action.target());if(Set.of("promote","demote","kick","transfer","title").contains(op)){Member target=team.getMember(uuid(action.target()));if(target==null)return "That member is no longer in your team.";String name=target.getUsername();if(!name.matches("[A-Za-z0-9_]{1,16}"))return "The member's stored name is invalid.";if(op.equals("transfer"))return!owner?"Only the owner can transfer the team.":command(p,"transferownership",name);if((op.equals("promote")||op.equals("demote"))&&!owner)return "Only the owner can change leadership roles.";if(op.equals("kick")&&!mod)return "Only team leaders can remove members.";if(op.equals("title"))return action.value().length()>32?"Use a title of at most 32 characters.":command(p,"title",name+" "+quote(action.value()));return command(p,op,name);}if(op.equals("relation")){if(!mod)return "Only team leaders can change diplomacy.";Team target=data.getTeamByUUID(uuid(action.target()));if(target==null||target.getUUID().equals(team.getUUID()))return "Select another team.";RelationType type=RelationType.valueOf(action.value());String literal=literal(p,"relation",type.name());return command(p,"relation "+literal,quote(target.getName()));}if(op.equals("chat"))return command(p,"chat "+literal(p,"chat",action.value()),"");if(op.equals("autoclaim"))return!mod?"Only team leaders can auto-claim.":command(p,"autoclaim",Boolean.toString(!member.shouldAutoClaim()));if(!mod&&Set.of("claim","unclaim","unclaimAll","sethome","setwarp").contains(op))return "Only team leaders can change territory or destinations.";if(op.equals("unclaimAll"))return command(p,"unclaim all","");if(Set.of("claim","unclaim","home","sethome","leave").contains(op))return command(p,op,"");if(op.equals("setwarp"))return!action.value().matches("[A-Za-z0-9_.-]{1,32}")?"Warp names use 1-32 letters, numbers, dots, underscores or hyphens.":command(p,"setwarp",action.value());if(op.equals("warp")){String name=action.target();return!name.matches("[A-Za-z0-9_.-]{1,32}")||!TeamExtraData.get().hasWarp(team.getUUID(),name)?"That warp is no longer available.":command(p,"warp",name);}return "Unknown team action.";}
    /**
     * uuid() replaces a parse failure with a message the player can read, which action() catches.
     * location() builds the dimension|chunkX|chunkZ string that the client echoes as
     * expectedLocation.
     */
    private static UUID uuid(String value){try{return UUID.fromString(value);}catch(IllegalArgumentException e){throw new IllegalArgumentException("Select a valid team or member.");}} public static String location(ServerPlayer p){return p.m_9236_().m_46472_().m_135782_()+"|"+p.m_146902_().f_45578_+"|"+p.m_146902_().f_45579_;}
    /**
     * quote() enforces 128 characters and escapes for a Brigadier string argument. literal()
     * returns the exact-case name of a matching literal child of ctt <parent>, or throws.
     * command() copies the player's source with a measured permission level and keeps the
     * permission check tied to the original. It records up to 8 feedback lines of up to 240
     * characters each while still forwarding them, and falls back to a generic message based on
     * the dispatch result.
     */
    private static String quote(String value){if(!plain(value,128))throw new IllegalArgumentException("Unsupported name.");return StringArgumentType.escapeIfRequired(value);} private static String literal(ServerPlayer p,String parent,String v){CommandNode<CommandSourceStack> node=p.f_8924_.m_129892_().m_82094_().findNode(List.of("ctt",parent));if(node!=null)for(CommandNode<CommandSourceStack> child:node.getChildren()) if(child instanceof LiteralCommandNode && child.getName().equalsIgnoreCase(v))return child.getName();throw new IllegalArgumentException("That option is unavailable.");} private static String command(ServerPlayer p,String path,String arguments){if(!can(p,path))return "You do not have permission to use that action.";ArrayList<String> output=new ArrayList<>();CommandSourceStack base=p.m_20203_();CommandSourceStack source=new CommandSourceStack(p,base.m_81371_(),base.m_81376_(),base.m_81372_(),permissionLevel(base),base.m_81368_(),base.m_81357_(),p.f_8924_,p){@Override public boolean m_6761_(int level){return base.m_6761_(level);}private void capture(Component text){if(output.size()<8)output.add(bounded(text.getString(),240));}@Override public void m_288197_(java.util.function.Supplier<Component> text,boolean admins){Component value=text.get();capture(value);super.m_288197_(()->value,admins);}@Override public void m_81352_(Component text){capture(text);super.m_81352_(text);}@Override public void m_243053_(Component text){capture(text);super.m_243053_(text);}};int result=p.f_8924_.m_129892_().m_230957_(source,"ctt "+path+(arguments.isEmpty()?"":" "+arguments));return output.isEmpty()?result>0?"Action completed.":"The action was not completed.":String.join(" ",output);}
    // Binary search for the highest permission level the source passes.
    private static int permissionLevel(CommandSourceStack source){int low=0,high=Integer.MAX_VALUE;while(low<high){int mid=(int)(((long)low+high+1)/2);if(source.m_6761_(mid))low=mid;else high=mid-1;}return low;}
    /**
     * Drops all per-player entries so the static maps do not keep entries for players who have
     * left.
     */
    @SubscribeEvent public void logout(PlayerEvent.PlayerLoggedOutEvent event){UUID id=event.getEntity().m_20148_();REQUESTS.remove(id);PENDING.remove(id);LAST_REQUEST.remove(id);LAST_ACTION.remove(id);}
    /**
     * Runs once per tick at END and iterates over a copy so entries can be removed during the
     * loop. Offline players are discarded, entries still inside their 150 ms window wait for a
     * later tick, and at most 32 snapshots are sent per tick.
     */
    @SubscribeEvent public void tick(TickEvent.ServerTickEvent event){if(event.phase!=TickEvent.Phase.END)return;int sent=0;for(Map.Entry<UUID,TeamMenuNetwork.Request> pending:new ArrayList<>(PENDING.entrySet())){ServerPlayer p=event.getServer().m_6846_().m_11259_(pending.getKey());if(p==null){PENDING.remove(pending.getKey());continue;}if(!rate(LAST_REQUEST,pending.getKey(),150_000_000))continue;PENDING.remove(pending.getKey());REQUESTS.put(pending.getKey(),pending.getValue());send(p,pending.getValue(),pending.getValue().open(),"");if(++sent>=32)break;}}
    /**
     * Clears all static state and keeps stored presentation themes only for teams that still
     * exist.
     */
    @SubscribeEvent public void stopping(ServerStoppingEvent event){REQUESTS.clear();PENDING.clear();LAST_REQUEST.clear();LAST_ACTION.clear();Set<UUID> ids=TeamsWorldData.get().getTeams().stream().map(Team::getUUID).collect(java.util.stream.Collectors.toSet());TeamPresentationData.get(event.getServer()).retain(ids);}
}
