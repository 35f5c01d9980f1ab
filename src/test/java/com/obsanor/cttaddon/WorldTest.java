/*
 * Checks server-wide behaviour of the addon from a Host where Ann owns team Reds and stands on the
 * chunk she has claimed. It covers the server config file and live edits to it, the background
 * removal of destinations on chunks the team no longer owns, the blocking of Mine Mine no Mi
 * abilities inside claims, and team data that must survive a restart. Config edits made through
 * host.config take effect on the next command or event, with no restart, and host.tick drives the
 * background work.
 */
package com.obsanor.cttaddon;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.util.UUID;

import com.obsanor.cttaddon.data.TeamExtraData;
import com.obsanor.cttaddon.gui.TeamPresentationData;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraftforge.common.MinecraftForge;

import xyz.pixelatedw.mineminenomi.api.damagesources.AbilityDamageSource;
import xyz.pixelatedw.mineminenomi.api.entities.NuProjectileEntity;
import xyz.pixelatedw.mineminenomi.api.events.ability.AbilityCanUseEvent;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Config, background work, claim protection and saving. */
class WorldTest {
    private Host host;
    private ServerPlayer ann;

    /** Ann owns Reds and stands on its claimed spawn chunk. */
    @BeforeEach
    void boot() {
        host = new Host();
        ann = host.login("Ann");
        host.run(ann, "/ctt create Reds");
        host.run(ann, "/ctt claim");
    }

    @AfterEach
    void stop() {
        host.close();
    }

    private UUID reds() {
        return host.team("Reds").getUUID();
    }

    @Test
    void serverConfigIsWrittenWithDefaultsAndEditsTakeEffect() throws IOException {
        // The file is written under the world's serverconfig folder, and each expected line below
        // is a section header or a default value.
        String toml = Files.readString(host.world.resolve("serverconfig/cttaddon-server.toml"));
        for (String expected : new String[] {"[crafting]", "[economy]", "[power]", "powerCookieCostCount = 4", "setHomeCost = 1000",
                "travelWarmupTicks = 100", "setWarpPowerCost = 2", "blockMmnmAbilitiesInClaims = true"}) {
            assertTrue(toml.contains(expected), expected);
        }
        host.config("travelWarmupTicks", "20");
        // A cost of 0 keeps the trip independent of Ann's Belly, which this test never sets.
        host.config("setHomeCost", "0");
        host.run(ann, "/ctt sethome");
        // 20 ticks at 20 per second shows as 1.0 seconds.
        assertEquals("Teleporting in 1.0 seconds. Stand still.", host.last(ann, "/ctt home"));
        host.tick(20);
        assertEquals("Teleported to your team's home.", ann.messages.get(ann.messages.size() - 1).getString());
    }

    @Test
    void destinationsOnLostClaimsAreRemovedWithin200Ticks() {
        host.run(ann, "/ctt sethome");
        host.run(ann, "/ctt setwarp Dock");
        // Block 40 lies in chunk 2, apart from chunk 0, which is unclaimed later, so Reef outlives
        // that unclaim.
        ann.moveTo(ann.m_9236_(), 40, 64, 40, 0, 0);
        host.run(ann, "/ctt claim");
        host.run(ann, "/ctt setwarp Reef");
        // With both chunks owned, 200 ticks of background work keep both warps.
        host.tick(200);
        assertEquals(2, TeamExtraData.get().getWarpCount(reds()));
        ann.moveTo(ann.m_9236_(), 0, 64, 0, 0, 0);
        host.run(ann, "/ctt unclaim");
        // No command touches the destinations after the unclaim, so their removal can only come
        // from work run during these ticks.
        host.tick(200);
        assertFalse(TeamExtraData.get().hasHome(reds()));
        assertNull(TeamExtraData.get().getWarp(reds(), "Dock"));
        assertNotNull(TeamExtraData.get().getWarp(reds(), "Reef"));
    }

    @Test
    void abilitiesAreBlockedInClaimsWhileTheConfigSaysSo() {
        ServerPlayer bob = host.login("Bob");
        // post returns true when the event was canceled, which happens because Ann stands in her
        // claim.
        assertTrue(MinecraftForge.EVENT_BUS.post(new AbilityCanUseEvent(ann)));
        assertEquals("[action bar] Mine Mine no Mi abilities are disabled in team claims.", ann.messages.get(ann.messages.size() - 1).getString());
        // Ability damage and a projectile from Bob's NuProjectileEntity are both refused while Ann
        // is in the claim, yet plain damage still lands.
        assertFalse(ann.hurt(new AbilityDamageSource(bob), 2));
        assertFalse(ann.hurt(new DamageSource("projectile", new NuProjectileEntity(bob), bob), 2));
        assertTrue(ann.hurt(new DamageSource("generic", null, null), 2));
        // Chunk 2 is not claimed at this point, so Bob stands outside any claim.
        bob.moveTo(bob.m_9236_(), 40, 64, 40, 0, 0);
        assertFalse(MinecraftForge.EVENT_BUS.post(new AbilityCanUseEvent(bob)));
        // Ann attacks from inside her claim and the hit lands, so the position of the one hurt
        // decides, not the attacker's.
        assertTrue(bob.hurt(new AbilityDamageSource(ann), 2));
        // Turning the option off lifts both blocks at once.
        host.config("blockMmnmAbilitiesInClaims", "false");
        assertFalse(MinecraftForge.EVENT_BUS.post(new AbilityCanUseEvent(ann)));
        assertTrue(ann.hurt(new AbilityDamageSource(bob), 2));
    }

    @Test
    void teamDataSurvivesARestart() {
        host.run(ann, "/ctt desc Sea dogs");
        host.run(ann, "/ctt sethome");
        host.run(ann, "/ctt setwarp Dock");
        // The theme is kept by TeamPresentationData, apart from TeamExtraData, so it is checked on
        // its own after the restart.
        TeamPresentationData.get(host.server).set(reds(), "PIRATES");
        host.restart();
        assertEquals("Sea dogs", TeamExtraData.get().getDescription(reds()));
        assertEquals(0.5, TeamExtraData.get().getHome(reds()).getX());
        // A lower-case lookup still finds Dock after the reload.
        assertTrue(TeamExtraData.get().hasWarp(reds(), "dock"));
        assertEquals("PIRATES", TeamPresentationData.get(host.server).theme(reds()));
    }
}
