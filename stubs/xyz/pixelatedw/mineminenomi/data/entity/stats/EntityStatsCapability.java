// Stand-in for Mine Mine no Mi's EntityStatsCapability: the stats every player carries, by player id.
package xyz.pixelatedw.mineminenomi.data.entity.stats;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

import xyz.pixelatedw.mineminenomi.api.enums.StatChangeSource;

public class EntityStatsCapability {
    private static final Map<UUID, IEntityStats> STATS = new HashMap<>();

    /** Present for players only. */
    public static Optional<IEntityStats> get(Entity entity) {
        if (!(entity instanceof Player)) return Optional.empty();
        // This stub keeps stats in one static map keyed by player id, so they outlive the entity,
        // unlike a Forge capability, which is stored on the entity.
        return Optional.of(STATS.computeIfAbsent(entity.m_20148_(), id -> new Stats()));
    }

    private static final class Stats implements IEntityStats {
        private long belly;
        private String faction = "";
        private boolean inCombat;

        @Override
        public long getBelly() {
            return belly;
        }

        @Override
        public void setBelly(long belly) {
            this.belly = Math.max(0, belly);
        }

        @Override
        public void alterBelly(long amount, StatChangeSource source) {
            setBelly(belly + amount);
        }

        @Override
        public String getFaction() {
            return faction;
        }

        @Override
        public void setFaction(String faction) {
            this.faction = faction;
        }

        @Override
        public boolean isInCombat() {
            return inCombat;
        }

        @Override
        public void setInCombat(boolean inCombat) {
            this.inCombat = inCombat;
        }
    }
}
