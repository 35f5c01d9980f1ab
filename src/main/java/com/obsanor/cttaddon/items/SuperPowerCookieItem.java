/*
 * A food item that, when eaten by a player on the server, raises max power by an amount read from
 * the config each time it is eaten.
 */
package com.obsanor.cttaddon.items;

import com.obsanor.cttaddon.CttAddon;
import com.obsanor.cttaddon.compat.PowerHooks;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * A cookie that raises max power when eaten. The exact amount is configurable.
 */
public class SuperPowerCookieItem extends Item {

    public SuperPowerCookieItem(Item.Properties properties) {
        super(properties);
    }

    /**
     * Returns true for every stack, whatever its contents.
     */
    @Override
    public boolean m_5812_(ItemStack stack) {
        return true;
    }

    @Override
    public ItemStack m_5922_(ItemStack stack, Level level, LivingEntity entity) {
        // Super runs first so the stack is consumed before the power change; its result is
        // returned unchanged.
        ItemStack result = super.m_5922_(stack, level, entity);

        // Client side calls and non-player eaters get the food only, with no power change.
        if (!level.m_5776_() && entity instanceof Player player) {
            PowerHooks.increaseMaxPower(player, CttAddon.CONFIG.getSuperPowerCookieMaxPowerAmount());
        }

        return result;
    }
}
