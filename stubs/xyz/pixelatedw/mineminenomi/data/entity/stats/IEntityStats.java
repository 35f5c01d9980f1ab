// Stand-in for Mine Mine no Mi's IEntityStats: a player's belly, faction and combat state.
package xyz.pixelatedw.mineminenomi.data.entity.stats;

import xyz.pixelatedw.mineminenomi.api.enums.StatChangeSource;

public interface IEntityStats {
    long getBelly();

    void setBelly(long belly);

    void alterBelly(long amount, StatChangeSource source);

    String getFaction();

    void setFaction(String faction);

    boolean isInCombat();

    void setInCombat(boolean inCombat);

    default boolean isMarine() {
        return "marine".equals(getFaction());
    }

    default boolean isPirate() {
        return "pirate".equals(getFaction());
    }

    default boolean isBountyHunter() {
        return "bounty_hunter".equals(getFaction());
    }

    default boolean isRevolutionary() {
        return "revolutionary".equals(getFaction());
    }
}
