/*
 * Drives the team menu through the window the way a person would. Each test connects the window as
 * a player, opens the stats screen, clicks buttons by label and types into dialogs. It then checks
 * team data on the server or the menu state held in TeamMenuClient.data. Some tests send
 * TeamMenuNetwork requests and actions directly, to check throttling, the order of replies and
 * what the server forgets on logout and restart.
 */
package com.obsanor.cttaddon;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.UUID;
import java.util.stream.StreamSupport;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.obsanor.cttaddon.data.TeamExtraData;
import com.obsanor.cttaddon.gui.TeamMenuNetwork;
import com.obsanor.cttaddon.gui.TeamMenuServer;
import com.obsanor.cttaddon.gui.TeamPresentationData;
import com.obsanor.cttaddon.gui.client.TeamMenuClient;
import com.obsanor.cttaddon.gui.client.TeamScreen;

import me.drqonic.crafttaleteams.api.teams.ChunkClaim;
import me.drqonic.crafttaleteams.api.teams.Member;
import me.drqonic.crafttaleteams.api.teams.RelationType;
import me.drqonic.crafttaleteams.data.world.TeamsWorldData;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraftforge.network.simple.SimpleChannel;

import xyz.pixelatedw.mineminenomi.data.entity.stats.EntityStatsCapability;
import xyz.pixelatedw.mineminenomi.ui.screens.PlayerStatsScreen;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The team menu played through the window, as a person would. */
class MenuTest {
    /**
     * One shared window serves every test. It is reconnected to a new player's connection in each
     * test.
     */
    private final Minecraft window = Minecraft.m_91087_();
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

    /** The window plays as the player, on the stats screen, then opens the team menu. */
    private void open(ServerPlayer player) {
        window.connect(new ClientPacketListener(player));
        window.m_91152_(new PlayerStatsScreen());
        click("CraftTale Teams");
    }

    private static void pause(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Waits out the menu's 250 ms action throttle, clicks, and lets the messages arrive. */
    private String click(String label) {
        // 260 ms clears the 250 ms throttle with 10 ms to spare. Pumping afterwards means the
        // screen already shows the server's reply when this returns.
        pause(260);
        String result = window.click(label);
        SimpleChannel.pump();
        return result;
    }

    private void dialog(String button, String text) {
        click(button);
        window.type(text);
        click("Save");
    }

    private String screen() {
        return window.describe();
    }

    /**
     * Finds the first grid cell whose dx and dz match. orElseThrow fails the test if the grid has
     * no such cell.
     */
    private static JsonObject cell(int dx, int dz) {
        return StreamSupport.stream(TeamMenuClient.data.getAsJsonArray("grid").spliterator(), false).map(JsonElement::getAsJsonObject)
                .filter(c -> c.get("dx").getAsInt() == dx && c.get("dz").getAsInt() == dz).findFirst().orElseThrow();
    }

    @Test
    void statsButtonOpensOverviewWhereATeamIsCreated() {
        window.connect(new ClientPacketListener(ann));
        window.m_91152_(new PlayerStatsScreen());
        assertTrue(screen().contains("[CraftTale Teams]"));
        click("CraftTale Teams");
        assertTrue(window.f_91080_ instanceof TeamScreen);
        assertTrue(screen().contains("[Create a team]\n  [Your invitations]"));
        // A name that is just a space is rejected with the 1-32 characters message, and no team is
        // created.
        dialog("Create a team", " ");
        assertTrue(screen().contains("Choose a team name of 1-32 characters."));
        dialog("Create a team", "Reds");
        assertTrue(screen().contains("Created team Reds."));
        assertTrue(screen().contains("1 / 1 online"));
        assertTrue(screen().contains("[Chat channel]\n  [Travel & warps]"));
        click("Chat channel");
        click("Team");
        assertEquals(Member.ChatMode.TEAM, host.team("Reds").getMember(ann.m_20148_()).getChatMode());
    }

    @Test
    void rosterInvitesAndManagesMembers() {
        host.run(ann, "/ctt create Reds");
        open(ann);
        click("Roster");
        dialog("Invite player", "Zed");
        assertTrue(screen().contains("That player is not online."));
        // Bob joins by command, so the roster only lists him after Refresh.
        dialog("Invite player", "Bob");
        host.run(bob, "/ctt join Reds");
        click("Refresh");
        click("Bob");
        // "Member actions" is clicked again before each action, because the actions are reached
        // through it.
        click("Member actions");
        click("Promote");
        assertEquals(Member.Role.MODERATOR, host.team("Reds").getMember(bob.m_20148_()).getRole());
        click("Member actions");
        dialog("Edit title", "Cook");
        assertEquals("Cook", host.team("Reds").getMember(bob.m_20148_()).getTitle());
        click("Member actions");
        click("Transfer ownership");
        assertTrue(screen().contains("Give ownership to Bob? You will become a moderator."));
        click("Yes");
        assertEquals(Member.Role.OWNER, host.team("Reds").getMember(bob.m_20148_()).getRole());
    }

    @Test
    void territoryMapsAndClaimsTheCurrentChunk() {
        host.run(ann, "/ctt create Reds");
        // Marking chunk 1, 0 in the overworld as unclaimable is what makes the cell at dx 1, dz 0
        // show as blocked.
        TeamsWorldData.get().getUnclaimableChunks().add(new ChunkClaim(Level.f_46428_, 1, 0));
        open(ann);
        click("Territory");
        click("Territory actions");
        click("Claim current chunk");
        assertEquals("OWN", cell(0, 0).get("relation").getAsString());
        assertTrue(cell(1, 0).get("blocked").getAsBoolean());
        assertEquals("WILD", cell(-1, 0).get("relation").getAsString());
        click("Territory actions");
        click("Enable auto-claim");
        assertTrue(host.team("Reds").getMember(ann.m_20148_()).shouldAutoClaim());
        click("Territory actions");
        click("Unclaim ALL land");
        // Answering No leaves the single claim in place. Only the later Yes removes it.
        click("No");
        assertEquals(1, host.team("Reds").getClaims().size());
        click("Territory actions");
        click("Unclaim ALL land");
        click("Yes");
        assertTrue(host.team("Reds").getClaims().isEmpty());
    }

    @Test
    void diplomacySetsStanceAfterConfirmation() {
        host.run(ann, "/ctt create Reds");
        host.run(bob, "/ctt create \"Blue Sea\"");
        open(ann);
        click("Diplomacy");
        click("Blue Sea");
        click("Diplomacy actions");
        click("Offer alliance");
        click("Yes");
        assertEquals(RelationType.ALLY, host.team("Reds").getRelationshipWith(host.team("Blue Sea")));
        assertTrue(screen().contains("ALLY"));
    }

    @Test
    void travelSetsAndUsesDestinations() {
        host.run(ann, "/ctt create Reds");
        host.run(ann, "/ctt claim");
        // The 5000 Belly is there so the paid warp later in the test can go ahead.
        EntityStatsCapability.get(ann).orElseThrow().setBelly(5000);
        open(ann);
        click("Travel");
        click("Travel actions");
        click("Set home here");
        click("Yes");
        assertTrue(TeamExtraData.get().hasHome(host.team("Reds").getUUID()));
        click("Travel actions");
        dialog("Set a warp here", "Dock");
        click("Yes");
        assertTrue(TeamExtraData.get().hasWarp(host.team("Reds").getUUID(), "dock"));
        click("dock");
        // The warp price changes after the warp was selected. The confirmed action still carries
        // the old price, so the server refuses it until the menu is refreshed.
        host.config("warpUseCost", "10");
        click("Travel actions");
        click("Use selected warp");
        click("Yes");
        assertTrue(screen().contains("The displayed cost changed. Refresh and review the new price first."));
        click("Refresh");
        click("Travel actions");
        click("Use selected warp");
        click("Yes");
        assertTrue(screen().contains("Teleporting in 5.0 seconds. Stand still."));
    }

    @Test
    void acceptingAnInvitationWarnsAndJoins() {
        host.run(ann, "/ctt create Reds");
        host.run(bob, "/ctt create Blues");
        host.run(ann, "/ctt invite Bob");
        open(bob);
        click("Invites (1)");
        click("Reds");
        click("Accept invitation");
        // Bob owns Blues, so he is warned that it will be disbanded, and after Yes it is gone.
        assertTrue(screen().contains("If you are its owner, it will be DISBANDED"));
        click("Yes");
        assertEquals(2, host.team("Reds").getMembers().size());
        assertNull(host.team("Blues"));
    }

    @Test
    void settingsEditDescriptionBannerAndLeave() {
        host.run(ann, "/ctt create Reds");
        // The "marine" faction makes the menu's theme MARINES until a banner is chosen.
        EntityStatsCapability.get(ann).orElseThrow().setFaction("marine");
        open(ann);
        assertEquals("MARINES", TeamMenuClient.text("theme"));
        click("Settings");
        dialog("Edit description", "Sea dogs");
        assertEquals("Sea dogs", TeamExtraData.get().getDescription(host.team("Reds").getUUID()));
        click("Edit description");
        // After eight presses of key 259 on the reopened dialog, saving stores an empty
        // description.
        for (int i = 0; i < 8; i++) window.key(259);
        click("Save");
        assertEquals("", TeamExtraData.get().getDescription(host.team("Reds").getUUID()));
        click("Choose banner");
        click("Pirates");
        assertEquals("PIRATES", TeamMenuClient.text("theme"));
        click("Leave / disband team");
        click("Yes");
        assertNull(host.team("Reds"));
    }

    @Test
    void listsPageSearchRefreshAndThrottle() {
        // Fourteen players each create a team, T1 to T14, and Ann is in none of them. That gives
        // 12 rows on the first page and 2 on the next. Searching "T1" matches T1 and T10 to T14, a
        // total of 6, once the ticks have passed.
        for (int i = 1; i <= 14; i++) host.run(host.login("P" + i), "/ctt create T" + i);
        open(ann);
        click("Diplomacy");
        assertEquals(12, TeamMenuClient.data.getAsJsonArray("rows").size());
        click(">");
        assertEquals(2, TeamMenuClient.data.getAsJsonArray("rows").size());
        click("Search");
        window.type("T1");
        host.tick(8);
        assertEquals(6, TeamMenuClient.data.get("total").getAsInt());
        // The description set by P1 only appears after waiting and ticking, so an open list picks
        // up team changes on its own.
        host.run(host.server.m_6846_().m_11255_("P1"), "/ctt desc Fresh");
        pause(160);
        host.tick(100);
        assertTrue(TeamMenuClient.data.toString().contains("Fresh"));
        pause(160);
        // Two requests are sent back to back. The first is answered at once, and the second is
        // only answered after a wait and a tick.
        TeamMenuNetwork.CHANNEL.sendToServer(new TeamMenuNetwork.Request("roster", 0, "", false, 100));
        TeamMenuNetwork.CHANNEL.sendToServer(new TeamMenuNetwork.Request("invites", 0, "", false, 101));
        SimpleChannel.pump();
        assertEquals("roster", TeamMenuClient.text("view"));
        pause(160);
        host.tick(1);
        assertEquals("invites", TeamMenuClient.text("view"));
        pause(260);
        // Two actions arrive inside one throttle window. The blank name is rejected, and the
        // second action, although valid, creates no team.
        TeamMenuNetwork.CHANNEL.sendToServer(new TeamMenuNetwork.Action("create", "", " ", "", false, -1, ""));
        TeamMenuNetwork.CHANNEL.sendToServer(new TeamMenuNetwork.Action("create", "", "Greens", "", false, -1, ""));
        SimpleChannel.pump();
        assertNull(host.team("Greens"));
    }

    @Test
    void serverOpensTheMenuAndForgetsStateOnLogoutAndStop() {
        host.run(ann, "/ctt create Reds");
        window.connect(new ClientPacketListener(ann));
        // The server can open the menu itself, without a click on the stats screen.
        TeamMenuServer.open(ann);
        SimpleChannel.pump();
        assertTrue(window.f_91080_ instanceof TeamScreen);
        click("Roster");
        host.server.logout(ann);
        ann = host.login("Ann");
        window.connect(new ClientPacketListener(ann));
        // After Ann logs out and back in, an action from the new session lands on "overview"
        // rather than the roster she had open.
        TeamMenuNetwork.CHANNEL.sendToServer(new TeamMenuNetwork.Action("chat", "", "TEAM", host.team("Reds").getUUID().toString(), false, -1, ""));
        SimpleChannel.pump();
        assertEquals("overview", TeamMenuClient.text("view"));
        UUID reds = host.team("Reds").getUUID();
        TeamPresentationData.get(host.server).set(reds, "PIRATES");
        host.run(ann, "/ctt leave");
        host.restart();
        // The banner set to PIRATES reads as AUTO for the same team id once Ann has left and the
        // server has restarted.
        assertEquals("AUTO", TeamPresentationData.get(host.server).theme(reds));
    }
}
