// Stand-in for Mine Mine no Mi's WyHelper: whether an entity is in combat.
package xyz.pixelatedw.mineminenomi.api;

import net.minecraft.world.entity.LivingEntity;

import xyz.pixelatedw.mineminenomi.data.entity.stats.EntityStatsCapability;
import xyz.pixelatedw.mineminenomi.data.entity.stats.IEntityStats;

public class WyHelper {
    public static boolean isInCombat(LivingEntity entity) {
        return EntityStatsCapability.get(entity).map(IEntityStats::isInCombat).orElse(false);
    }
}
