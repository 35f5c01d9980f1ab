/*
 * Cancels Mine Mine no Mi ability use, and ability damage dealt by players, inside any team claim
 * while the config flag is on. Both handlers run at HIGHEST priority and look up the claim through
 * TeamsWorldData.getTeamByClaim. A non-null team means the position is claimed, whichever team
 * owns it. The use handler checks where the acting player stands. The attack handler checks where
 * the target stands.
 */
package com.obsanor.cttaddon.claims;

import com.obsanor.cttaddon.CttAddon;

import me.drqonic.crafttaleteams.data.world.TeamsWorldData;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;

import xyz.pixelatedw.mineminenomi.api.damagesources.AbilityDamageSource;
import xyz.pixelatedw.mineminenomi.api.entities.NuProjectileEntity;
import xyz.pixelatedw.mineminenomi.api.events.ability.AbilityCanUseEvent;

/**
 * Blocks Mine Mine no Mi ability use by players inside team claims, and cancels
 * ability damage or ability projectile damage from players against entities in claims.
 */
public final class ClaimAbilityProtection {
    private ClaimAbilityProtection() {}

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onAbilityUse(AbilityCanUseEvent event) {
        // Only server-side players are blocked; other entities may still use abilities inside
        // claims.
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        if (!CttAddon.CONFIG.blocksMmnmAbilitiesInClaims()) return;
        // This cancels inside the player's own team's claim as well, because any non-null owning
        // team counts.
        if (TeamsWorldData.get().getTeamByClaim(player.m_284548_(), player.m_20183_()) != null) {
            event.setCanceled(true);
            player.m_5661_(Component.m_237113_("Mine Mine no Mi abilities are disabled in team claims."), true);
        }
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onAbilityAttack(LivingAttackEvent event) {
        // Client-side attack events fail this check and are never cancelled here.
        if (!(event.getEntity().m_9236_() instanceof ServerLevel level)) return;
        if (!CttAddon.CONFIG.blocksMmnmAbilitiesInClaims()) return;

        DamageSource source = event.getSource();
        // Two routes count as player ability damage: an AbilityDamageSource whose m_7639_ entity
        // is a ServerPlayer, or a NuProjectileEntity as m_7640_ whose owner is a ServerPlayer. The
        // projectile route applies even when the source is not an AbilityDamageSource.
        boolean playerAbility = source instanceof AbilityDamageSource && source.m_7639_() instanceof ServerPlayer;
        if (source.m_7640_() instanceof NuProjectileEntity projectile && projectile.getOwner() instanceof ServerPlayer) {
            playerAbility = true;
        }
        if (!playerAbility) return;

        // The claim is looked up at the attacked entity's position, so a player outside a claim
        // still cannot hit targets inside it.
        if (TeamsWorldData.get().getTeamByClaim(level, event.getEntity().m_20183_()) != null) {
            event.setCanceled(true);
        }
    }
}
