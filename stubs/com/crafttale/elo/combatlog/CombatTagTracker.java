// Stand-in for CraftTale Elo's CombatTagTracker: which players carry a combat tag.
package com.crafttale.elo.combatlog;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public class CombatTagTracker {
    private static final Set<UUID> TAGGED = new HashSet<>();

    public static boolean isTagged(UUID player) {
        return TAGGED.contains(player);
    }

    public static void setTagged(UUID player, boolean tagged) {
        if (tagged) TAGGED.add(player); else TAGGED.remove(player);
    }
}
