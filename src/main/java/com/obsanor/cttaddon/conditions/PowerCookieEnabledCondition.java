package com.obsanor.cttaddon.conditions;

import com.obsanor.cttaddon.config.AddonConfig;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.common.crafting.conditions.ICondition;

/**
 * Crafting condition for the Power Cookie recipe; passes when the config
 * allows Power Cookies to be crafted.
 */
public class PowerCookieEnabledCondition implements ICondition {

    /**
     * This is the "type" value recipe JSON uses to reference this condition.
     */
    public static final ResourceLocation ID =
            ResourceLocation.fromNamespaceAndPath("cttaddon", "power_cookie_enabled");

    @Override
    public ResourceLocation getID() {
        return ID;
    }

    @Override
    public boolean test(IContext context) {
        return AddonConfig.INSTANCE.isPowerCookieCraftable();
    }

    @Override
    public String toString() {
        return "power_cookie_enabled";
    }
}
