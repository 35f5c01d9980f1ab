// Stand-in for Minecraft's CreativeModeTabs: the food tab's key, and what each tab lists once built.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class CreativeModeTabs {
    /** FOOD_AND_DRINKS */
    public static final ResourceKey<CreativeModeTab> f_256839_ =
            ResourceKey.m_135785_(Registries.CREATIVE_MODE_TAB, new ResourceLocation("food_and_drinks"));
    public static final Map<ResourceKey<CreativeModeTab>, List<ItemStack>> CONTENTS = new HashMap<>();
}
