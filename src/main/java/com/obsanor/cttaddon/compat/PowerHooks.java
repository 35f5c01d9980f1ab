package com.obsanor.cttaddon.compat;

import me.drqonic.crafttaleteams.api.PowerData;
import me.drqonic.crafttaleteams.data.world.PlayersWorldData;

import net.minecraft.world.entity.player.Player;

/**
 * Direct calls into CTT's power system.
 */
public class PowerHooks {
    private PowerHooks() {}

    /** Restores current power to a player after they eat a Power Cookie. */
    public static void restoreCurrentPower(Player player, int amount) {
        PowerData powerData = PlayersWorldData.get().getPlayerPowerData(player.m_20148_());
        powerData.alterPower(amount);
    }

    /**
     * Increases that player's maximum power after they eat a Super Power
     * Cookie.
     */
    public static void increaseMaxPower(Player player, int amount) {
        PowerData powerData = PlayersWorldData.get().getPlayerPowerData(player.m_20148_());
        // Read-modify-write in plain int arithmetic; the configured amount may reach
        // Integer.MAX_VALUE and no cap is applied here.
        powerData.setMaxPower(powerData.getMaxPower() + amount);
    }
}
