/*
 * Declares two food items through a deferred register and, on the mod event bus, adds both to the
 * food creative tab when its contents are built. Item instances are created from the supplier
 * lambdas when Forge runs item registration, by which point the static food properties declared
 * above them are already initialised.
 */
package com.obsanor.cttaddon.init;

import com.obsanor.cttaddon.items.PowerCookieItem;
import com.obsanor.cttaddon.items.SuperPowerCookieItem;

import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * The addon's deferred-registered items. Reference them directly from recipe JSON as
 * {@code cttaddon:power_cookie}.
 */
public class ModItems {

    public static final DeferredRegister<Item> ITEMS =
            DeferredRegister.create(ForgeRegistries.ITEMS, "cttaddon");

    private static final FoodProperties POWER_COOKIE_FOOD = new FoodProperties.Builder()
            .m_38760_(2)
            .m_38758_(0.1f)
            .m_38767_();

    /**
     * Built with the same values as POWER_COOKIE_FOOD; the two cookies differ only in the item
     * class that uses them.
     */
    private static final FoodProperties SUPER_POWER_COOKIE_FOOD = new FoodProperties.Builder()
	        .m_38760_(2)
	        .m_38758_(0.1f)
	        .m_38767_();

    public static final RegistryObject<Item> POWER_COOKIE = ITEMS.register("power_cookie",
            () -> new PowerCookieItem(new Item.Properties()
                    .m_41489_(POWER_COOKIE_FOOD)
                    .m_41487_(16)));

    public static final RegistryObject<Item> SUPER_POWER_COOKIE = ITEMS.register("super_power_cookie",
        () -> new SuperPowerCookieItem(new Item.Properties()
                .m_41489_(SUPER_POWER_COOKIE_FOOD)
                .m_41487_(16)));

    /**
     * Nested and bound to the mod bus because the creative tab contents event is posted there,
     * unlike the game bus used by the command and permission subscribers.
     */
    @Mod.EventBusSubscriber(modid = "cttaddon", bus = Mod.EventBusSubscriber.Bus.MOD)
    public static class Tabs {
        @SubscribeEvent
        public static void buildContents(BuildCreativeModeTabContentsEvent event) {
            // Put the cookies in the built-in food creative tab.
            if (event.getTabKey() == CreativeModeTabs.f_256839_) {
                // Called once per tab being built; the order of these accept calls is the order
                // the cookies appear in the food tab.
                event.accept(POWER_COOKIE);
                event.accept(SUPER_POWER_COOKIE);
            }
        }
    }
}
