package com.obsanor.cttaddon.util;

import java.util.Optional;
import java.util.function.BooleanSupplier;

import net.minecraft.world.entity.player.Player;

import xyz.pixelatedw.mineminenomi.api.enums.StatChangeSource;
import xyz.pixelatedw.mineminenomi.data.entity.stats.EntityStatsCapability;
import xyz.pixelatedw.mineminenomi.data.entity.stats.IEntityStats;

/**
 * Tiny helper around Mine Mine no Mi's belly economy.
 */
public class EconomyUtil {

    private EconomyUtil() {}

    public static long getBelly(Player player) {
        Optional<IEntityStats> stats = EntityStatsCapability.get(player);
        // A player without the stats capability reads as 0 belly.
        return stats.map(IEntityStats::getBelly).orElse(0L);
    }

    public static boolean hasEnough(Player player, long amount) {
        return getBelly(player) >= amount;
    }

    /** @return true if the player had enough belly and the amount was successfully deducted. */
    public static boolean withdraw(Player player, long amount) {
        Optional<IEntityStats> stats = EntityStatsCapability.get(player);
        // Returns false and changes nothing when the capability is missing or the balance is
        // short.
        if (stats.isEmpty()) return false;
        IEntityStats entityStats = stats.get();
        if (entityStats.getBelly() < amount) return false;
        // The balance check and the deduction use the same stats object.
        entityStats.alterBelly(-amount, StatChangeSource.COMMAND);
        return true;
    }

    /**
     * @return true only when the player had the amount, the travel ran and returned true, and then
     * the amount was taken; otherwise nothing is taken.
     */
    public static boolean withdrawAndTravel(Player player, long amount, BooleanSupplier travel) {
        return hasEnough(player, amount) && travel.getAsBoolean() && withdraw(player, amount);
    }
}
