/*
 * Checks the /ctt commands end to end on a new Host for each test, with Ann and Bob logged in.
 * Commands run as a player or from the console, and assertions look at the last line the player
 * was told, the console text, or team data read back from TeamsWorldData, TeamExtraData and
 * PlayersWorldData. Because boot and stop create and stop a server around every test, no state
 * carries between tests.
 */
package com.obsanor.cttaddon;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;
import java.util.List;

import com.obsanor.cttaddon.data.TeamExtraData;
import com.obsanor.cttaddon.data.TeamLocation;
import com.obsanor.cttaddon.init.ModPermissions;

import me.drqonic.crafttaleteams.api.teams.Member;
import me.drqonic.crafttaleteams.api.teams.RelationType;
import me.drqonic.crafttaleteams.data.world.PlayersWorldData;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraftforge.server.permission.PermissionAPI;
import net.minecraftforge.server.permission.nodes.PermissionNode;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class CommandsTest {
    /**
     * All three fields are replaced in boot before every test.
     */
    private Host host;
    private ServerPlayer ann;
    private ServerPlayer bob;

    @BeforeEach
    void boot() {
        host = new Host();
        ann = host.login("Ann");
        bob = host.login("Bob");
    }

    @AfterEach
    void stop() {
        host.close();
    }

    /** Ann owns Reds, standing on its claimed spawn chunk; Bob is a plain member. */
    private void reds() {
        // The claim happens where Ann logged in, so her starting chunk becomes the claimed one.
        // The invite has to come before Bob's join.
        host.run(ann, "/ctt create Reds");
        host.run(ann, "/ctt claim");
        host.run(ann, "/ctt invite Bob");
        host.run(bob, "/ctt join Reds");
    }

    @Test
    void descIsSetByModeratorsAndShownByInfo() {
        // Before reds() runs, Ann has no team, so the same command gets the no-team reply.
        assertEquals("You are not in a team.", host.last(ann, "/ctt desc Sea dogs"));
        reds();
        assertEquals("Team description updated.", host.last(ann, "/ctt desc Sea dogs"));
        assertEquals("You do not have permission to do that.", host.last(bob, "/ctt desc Mutiny"));
        assertTrue(host.console("/ctt info Reds").contains("Description: Sea dogs"));
    }

    @Test
    void sethomeStoresPositionAndFacingOnOwnClaimOnly() {
        reds();
        // x=40.5, z=40.5 lies in chunk 2, 2, away from the claimed start chunk. The move to 3.5,
        // 4.25 puts Ann back in chunk 0, 0, where sethome succeeds.
        ann.moveTo(ann.m_9236_(), 40.5, 64, 40.5, 0, 0);
        assertEquals("You must be standing on a chunk your team has claimed to set your home there.", host.last(ann, "/ctt sethome"));
        ann.moveTo(ann.m_9236_(), 3.5, 70, 4.25, 90F, 10F);
        assertEquals("Team home set to your current location.", host.last(ann, "/ctt sethome"));
        TeamLocation home = TeamExtraData.get().getHome(host.team("Reds").getUUID());
        // Comparing one list checks all six stored values, including the facing 90 and 10, in a
        // single assertion.
        assertEquals(List.of(Level.f_46428_, 3.5, 70.0, 4.25, 90F, 10F),
                List.of(home.getDimension(), home.getX(), home.getY(), home.getZ(), home.getYaw(), home.getPitch()));
        assertEquals("You do not have permission to do that.", host.last(bob, "/ctt sethome"));
    }

    @Test
    void newWarpsNeedSparePowerAndResettingIsFree() {
        reds();
        // Host.login gives each player 10 power and the info test shows 20/20 for two members.
        // Once Bob leaves, only Ann's power counts.
        host.run(bob, "/ctt leave");
        // 3 power: 1 claim + 2 for the first warp; a second name would need 2 more.
        PlayersWorldData.get().getPlayerPowerData(ann.m_20148_()).setPower(3);
        assertEquals("Team warp \"Dock\" set to your current location.", host.last(ann, "/ctt setwarp Dock"));
        assertEquals("Your team doesn't have enough spare power to set a new warp.", host.last(ann, "/ctt setwarp Reef"));
        // Setting "DOCK" after "Dock" still succeeds at 3 power, and the count stays at 1, so it
        // reuses the existing warp rather than making a new one. The reply echoes the name as
        // typed.
        assertEquals("Team warp \"DOCK\" set to your current location.", host.last(ann, "/ctt setwarp DOCK"));
        assertEquals(1, TeamExtraData.get().getWarpCount(host.team("Reds").getUUID()));
        ann.moveTo(ann.m_9236_(), 40, 64, 40, 0, 0);
        assertEquals("You must be standing on a chunk your team has claimed to set a warp there.", host.last(ann, "/ctt setwarp Far"));
    }

    @Test
    void warpListsSortedNames() {
        reds();
        assertEquals("Your team has no warps set. Use /ctt setwarp <name> first.", host.last(bob, "/ctt warp"));
        host.run(ann, "/ctt setwarp reef");
        host.run(ann, "/ctt setwarp Dock");
        // "reef" was set before "Dock", yet the list reads "dock, reef". Names come back
        // lowercased and in sorted order.
        assertEquals("Your team's warps: dock, reef", host.last(bob, "/ctt warp"));
    }

    @Test
    void ownershipPassesToAMemberOnly() {
        reds();
        assertEquals("Only the team owner can transfer ownership.", host.last(bob, "/ctt transferownership Ann"));
        assertEquals("That player is not a member of your team.", host.last(ann, "/ctt transferownership Zed"));
        assertEquals("That player already owns the team.", host.last(ann, "/ctt transferownership Ann"));
        // The lowercase "bob" still finds Bob, and the old owner drops to moderator.
        assertEquals("Team ownership transferred to Bob.", host.last(ann, "/ctt transferownership bob"));
        assertEquals(Member.Role.OWNER, host.team("Reds").getMember(bob.m_20148_()).getRole());
        assertEquals(Member.Role.MODERATOR, host.team("Reds").getMember(ann.m_20148_()).getRole());
    }

    @Test
    void unclaimAllReleasesEveryClaimAndPlainUnclaimStays() {
        reds();
        // This claims chunk 1, 1 and then chunk 2, 2, giving three claims with the start chunk. A
        // plain unclaim removes only the chunk Ann stands on, which leaves the 2 that "unclaim
        // all" reports.
        ann.moveTo(ann.m_9236_(), 20, 64, 20, 0, 0);
        host.run(ann, "/ctt claim");
        ann.moveTo(ann.m_9236_(), 40, 64, 40, 0, 0);
        host.run(ann, "/ctt claim");
        assertEquals("Unclaimed chunk 2, 2.", host.last(ann, "/ctt unclaim"));
        assertEquals("You do not have permission to do that.", host.last(bob, "/ctt unclaim all"));
        assertEquals("Unclaimed 2 chunk(s).", host.last(ann, "/ctt unclaim all"));
        assertTrue(host.team("Reds").getClaims().isEmpty());
    }

    @Test
    void whoFindsOnlineAndOfflinePlayers() {
        reds();
        assertEquals("Bob is in the team \"Reds\".", host.last(ann, "/ctt who Bob"));
        // Bob and Cid have both joined before and are now offline, so they are still found. Zed
        // never joined, so he gets the not-found reply.
        host.server.logout(bob);
        host.login("Cid");
        host.server.logout(host.server.m_6846_().m_11255_("Cid"));
        assertEquals("Bob is in the team \"Reds\".", host.last(ann, "/ctt who Bob"));
        assertEquals("Cid is not in a team.", host.last(ann, "/ctt who Cid"));
        assertEquals("Could not find that player - they need to have joined this server before.", host.last(ann, "/ctt who Zed"));
    }

    @Test
    void infoSummarisesAndColoursByRelation() {
        reds();
        host.run(ann, "/ctt setwarp Dock");
        ServerPlayer cid = host.login("Cid");
        host.run(cid, "/ctt create \"Blue Sea\"");
        // Power 20/20 comes from two members with 10 each. 3 used is 1 claim plus 2 for the warp
        // Dock. The "console: " prefix is removed before comparing.
        assertEquals("=== Reds ===\nPower: 20/20\nClaims: 1\nPower used (claims + warps): 3/20\nOwner: Ann\nMembers: Bob",
                host.console("/ctt info Reds").replace("console: ", ""));
        assertEquals("That team could not be found.", host.last(ann, "/ctt info Greens"));
        // The colour depends on the viewer: GREEN for their own team, WHITE for a neutral team,
        // LIGHT_PURPLE for an ally and RED for an enemy.
        assertEquals(ChatFormatting.GREEN, colour(bob, "/ctt info"));
        assertEquals(ChatFormatting.WHITE, colour(ann, "/ctt info \"Blue Sea\""));
        host.run(cid, "/ctt relation ally Reds");
        assertEquals(ChatFormatting.LIGHT_PURPLE, colour(cid, "/ctt info Reds"));
        host.run(cid, "/ctt relation enemy Reds");
        assertEquals(ChatFormatting.RED, colour(cid, "/ctt info Reds"));
    }

    private ChatFormatting colour(ServerPlayer player, String command) {
        host.run(player, command);
        // This reads the colour of the newest message the player received. It assumes that message
        // is a MutableComponent.
        return ((MutableComponent) player.messages.get(player.messages.size() - 1)).getColor();
    }

    @Test
    void relationIsSetByModeratorsAndAlliancesAreAnnounced() {
        reds();
        ServerPlayer cid = host.login("Cid");
        host.run(cid, "/ctt create \"Blue Sea\"");
        assertEquals("You do not have permission to do that.", host.last(bob, "/ctt relation ally \"Blue Sea\""));
        assertEquals("That team could not be found.", host.last(ann, "/ctt relation ally Greens"));
        host.run(ann, "/ctt relation ally \"Blue Sea\"");
        // The alliance is announced to a member of the other team, not only to the player who set
        // it.
        assertEquals("Reds and Blue Sea have formed an alliance!", cid.messages.get(cid.messages.size() - 1).getString());
        assertEquals(RelationType.ALLY, host.team("Reds").getRelationshipWith(host.team("Blue Sea")));
        // run returns every line the player was told, so this checks that the neutral change
        // produces exactly one reply.
        assertEquals(List.of("Successfully set relationship with Blue Sea to NEUTRAL."), host.run(ann, "/ctt relation neutral \"Blue Sea\""));
    }

    @Test
    void joinTakesAnInviteAndAnOwnerDisbandsTheOldTeam() {
        host.run(ann, "/ctt create Reds");
        host.run(bob, "/ctt create Blues");
        assertEquals("You don't have a pending invite to that team.", host.last(bob, "/ctt join Reds"));
        host.run(ann, "/ctt invite Bob");
        // Bob owned Blues. Joining Reds disbands Blues and uses up Reds' pending invite.
        assertEquals("Joined team \"Reds\"!", host.last(bob, "/ctt join Reds"));
        assertNull(host.team("Blues"));
        assertTrue(host.team("Reds").getInvites().isEmpty());
        assertEquals("You're already in that team.", host.last(bob, "/ctt join Reds"));
        assertEquals("That team doesn't exist.", host.last(bob, "/ctt join Greens"));
    }

    @Test
    void everyPermissionNodeIsGathered() throws IllegalAccessException {
        // Every public field of ModPermissions is read as a boolean PermissionNode and must be
        // granted to Ann. The field name is the failure message, so a failing node is identified.
        for (Field field : ModPermissions.class.getFields()) {
            assertTrue(PermissionAPI.getPermission(ann, (PermissionNode<Boolean>) field.get(null)), field.getName());
        }
    }
}
