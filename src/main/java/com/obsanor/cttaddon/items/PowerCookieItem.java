package com.obsanor.cttaddon.items;

import com.obsanor.cttaddon.CttAddon;
import com.obsanor.cttaddon.compat.PowerHooks;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * A cookie that restores current power when eaten. The exact amount is configurable.
 */
public class PowerCookieItem extends Item {

    public PowerCookieItem(Properties properties) {
        super(properties);
    }

    @Override
    public ItemStack m_5922_(ItemStack stack, Level level, LivingEntity entity) {
        // consume the food first (vanilla behaviour)
        ItemStack result = super.m_5922_(stack, level, entity);

        // super runs first and its result is returned unchanged. Power is restored only when
        // m_5776_ is false and the eater is a Player.
        if (!level.m_5776_() && entity instanceof Player player) {
            PowerHooks.restoreCurrentPower(player, CttAddon.CONFIG.getPowerCookieRestoreAmount());
        }
        return result;
    }
}
