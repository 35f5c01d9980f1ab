/*
 * Drives the team travel commands end to end against a Host test server. Before each test, boot
 * gives Ann's team Reds a claimed spawn chunk with its home and a warp Dock on one spot, gives Ann
 * 5000 Belly, and moves her 200 blocks away. A test starts a trip with /ctt home or /ctt warp and
 * moves the server on with host.tick, so a warmup either lands or is canceled. A landed trip takes
 * Belly from 5000 to 4000, while every refused or canceled trip must leave 5000. Host is made
 * fresh for each test, but CombatTagTracker and ModList hold shared state that a test must reset
 * itself.
 */
package com.obsanor.cttaddon;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import com.crafttale.elo.combatlog.CombatTagTracker;
import com.obsanor.cttaddon.data.TeamExtraData;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.level.Level;
import net.minecraftforge.fml.ModList;

import xyz.pixelatedw.mineminenomi.data.entity.stats.EntityStatsCapability;
import xyz.pixelatedw.mineminenomi.data.entity.stats.IEntityStats;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class TravelTest {
    /**
     * Expected reply at the default warmup: 100 ticks at Minecraft's 20 ticks per second shows as
     * 5.0 seconds.
     */
    private static final String WARMUP = "Teleporting in 5.0 seconds. Stand still.";
    private Host host;
    private ServerPlayer ann;
    private IEntityStats stats;

    /** Ann owns Reds with its home (facing 90, 10) and warp Dock on the spawn chunk, 5000 Belly, and walks away. */
    @BeforeEach
    void boot() {
        host = new Host();
        ann = host.login("Ann");
        stats = EntityStatsCapability.get(ann).orElseThrow();
        host.run(ann, "/ctt create Reds");
        host.run(ann, "/ctt claim");
        ann.moveTo(ann.m_9236_(), 3.5, 65, 4.5, 90F, 10F);
        host.run(ann, "/ctt sethome");
        host.run(ann, "/ctt setwarp Dock");
        stats.setBelly(5000);
        // Far from the destination, so atHome stays false until a trip lands.
        ann.moveTo(ann.m_9236_(), 200, 64, 200, 0, 0);
    }

    @AfterEach
    void stop() {
        host.close();
    }

    /**
     * Compares m_20185_ and m_20189_ with the 3.5 and 4.5 passed to moveTo in boot; Dock was set
     * on that same spot, so this also confirms a warp landed.
     */
    private boolean atHome() {
        return ann.m_20185_() == 3.5 && ann.m_20189_() == 4.5;
    }

    @Test
    void homeWarmsUpThenLandsWithFacingAndCharges() {
        assertEquals(List.of(WARMUP), host.run(ann, "/ctt home"));
        // 99 ticks is one short of the 100-tick warmup, so Ann must not have moved yet; the next
        // tick lands her.
        host.tick(99);
        assertFalse(atHome());
        host.tick(1);
        assertTrue(atHome());
        // Must give back the 90 Ann faced when the home was set, not the 0 she faced at 200, 200.
        assertEquals(90F, ann.m_146908_());
        // 5000 minus the 1000 trip cost; WorldTest shows setHomeCost = 1000 as the default.
        assertEquals(4000, stats.getBelly());
        assertEquals("Teleported to your team's home.", ann.messages.get(ann.messages.size() - 1).getString());
    }

    @Test
    void warpWarmsUpThenLandsAndCharges() {
        assertEquals("Your team has no warp with that name.", host.last(ann, "/ctt warp Reef"));
        // Lower-case dock still finds Dock, so warp names are matched without regard to case.
        assertEquals(WARMUP, host.last(ann, "/ctt warp dock"));
        host.tick(100);
        assertTrue(atHome());
        assertEquals(4000, stats.getBelly());
    }

    @Test
    void lostClaimClearsDestinationsWithoutCharge() {
        // Clearing the claims directly leaves the home and Dock on a chunk Reds no longer owns.
        host.team("Reds").getClaims().clear();
        assertEquals("That warp was on a chunk you no longer own, so it's been removed.", host.last(ann, "/ctt warp Dock"));
        assertEquals("Your team's home was on a chunk you no longer own, so it's been cleared. Set a new one with /ctt sethome.",
                host.last(ann, "/ctt home"));
        // The repeat call shows the first call cleared the home instead of only refusing.
        assertEquals("Your team has not set a home yet. Use /ctt sethome first.", host.last(ann, "/ctt home"));
        assertNull(TeamExtraData.get().getWarp(host.team("Reds").getUUID(), "dock"));
        assertEquals(5000, stats.getBelly());
    }

    @Test
    void refusedAtTheStart() {
        ServerPlayer bob = host.login("Bob");
        assertEquals("You are not in a team.", host.last(bob, "/ctt home"));
        // 999 is one short of the 1000 a home trip costs.
        stats.setBelly(999);
        assertEquals("You do not have enough Belly for this trip.", host.last(ann, "/ctt home"));
        stats.setBelly(5000);
        stats.setInCombat(true);
        assertEquals("You cannot teleport while in combat.", host.last(ann, "/ctt home"));
        stats.setInCombat(false);
        // While crafttaleelo is not loaded, the combat tag is ignored and the warmup starts.
        CombatTagTracker.setTagged(ann.m_20148_(), true);
        assertEquals(WARMUP, host.last(ann, "/ctt home"));
        // A second trip is refused while the first warms up, even to a different destination.
        assertEquals("A team teleport is already warming up.", host.last(ann, "/ctt warp Dock"));
        // Lets the home trip land, so the next check starts with no warmup pending.
        host.tick(100);
        ModList.get().setLoaded("crafttaleelo", true);
        try {
            assertEquals("You cannot teleport while in combat.", host.last(ann, "/ctt home"));
        } finally {
            ModList.get().setLoaded("crafttaleelo", false);
            CombatTagTracker.setTagged(ann.m_20148_(), false);
        }
    }

    @Test
    void canceledByMovementDamageCombatOrLevel() {
        String moved = "Team teleport canceled by movement or combat.";
        host.run(ann, "/ctt home");
        // One block of movement during a warmup cancels it on the next tick.
        ann.moveTo(ann.m_9236_(), 201, 64, 200, 0, 0);
        host.tick(1);
        host.run(ann, "/ctt home");
        // Damage cancels at once: the next /ctt home starts a fresh warmup instead of being
        // refused as already warming up.
        ann.hurt(new DamageSource("generic", null, null), 1);
        host.run(ann, "/ctt home");
        stats.setInCombat(true);
        host.tick(1);
        stats.setInCombat(false);
        host.run(ann, "/ctt home");
        // Same coordinates in the Nether, so only the level changed.
        ann.moveTo(host.server.m_129880_(Level.NETHER), 201, 64, 200, 0, 0);
        host.tick(100);
        List<String> told = ann.messages.stream().map(m -> m.getString()).filter(s -> s.startsWith("Team teleport")).toList();
        assertEquals(List.of(moved, "Team teleport canceled by damage.", moved, moved), told);
        assertEquals(5000, stats.getBelly());
    }

    @Test
    void changedPriceOrDestinationCancelsWithoutCharge() {
        host.run(ann, "/ctt home");
        // The price drops to 10 during the warmup, and the trip is canceled rather than charged
        // the lower price.
        host.config("setHomeCost", "10");
        host.tick(100);
        host.run(ann, "/ctt warp Dock");
        ServerPlayer bob = host.login("Bob");
        host.run(ann, "/ctt invite Bob");
        host.run(bob, "/ctt join Reds");
        host.run(ann, "/ctt promote Bob");
        // Bob, now promoted, sets Dock again from where he stands while Ann's warp to it warms up.
        host.run(bob, "/ctt setwarp Dock");
        host.tick(100);
        List<String> told = ann.messages.stream().map(m -> m.getString()).filter(s -> s.startsWith("Team teleport")).toList();
        assertEquals(2, told.size());
        assertTrue(told.stream().allMatch("Team teleport canceled because the destination, team, or price changed."::equals));
        assertEquals(5000, stats.getBelly());
    }

    @Test
    void logoutDropsTheTripSilentlyAndStopClearsIt() {
        host.run(ann, "/ctt home");
        // Keeps the old player object, to check later that nothing more was sent to it.
        ServerPlayer gone = ann;
        int told = gone.messages.size();
        host.server.logout(ann);
        ann = host.login("Ann");
        stats.setBelly(5000);
        // A fresh warmup instead of the already-warming-up refusal shows that logout dropped the
        // pending trip.
        assertEquals(WARMUP, host.last(ann, "/ctt home"));
        host.restart();
        ann = host.login("Ann");
        stats.setBelly(5000);
        // The same after a restart, so stopping the server cleared the pending trip.
        assertEquals(WARMUP, host.last(ann, "/ctt home"));
        // The logged-out player got no cancel message.
        assertEquals(told, gone.messages.size());
    }
}
