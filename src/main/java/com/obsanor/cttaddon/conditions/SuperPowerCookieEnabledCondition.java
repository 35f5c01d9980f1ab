package com.obsanor.cttaddon.conditions;

import com.obsanor.cttaddon.config.AddonConfig;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.common.crafting.conditions.ICondition;

/**
 * Crafting condition for the Super Power Cookie recipe. Mirrors
 * {@link PowerCookieEnabledCondition}, but has its own ID so it can be
 * turned off independently in the config.
 */
public class SuperPowerCookieEnabledCondition implements ICondition {

    /**
     * Distinct from the Power Cookie ID, so each recipe can name its own condition.
     */
    public static final ResourceLocation ID =
            ResourceLocation.fromNamespaceAndPath("cttaddon", "super_power_cookie_enabled");

    @Override
    public ResourceLocation getID() {
        return ID;
    }

    @Override
    public boolean test(IContext context) {
        return AddonConfig.INSTANCE.isSuperPowerCookieCraftable();
    }

    @Override
    public String toString() {
        return "super_power_cookie_enabled";
    }
}
