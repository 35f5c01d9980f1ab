package com.obsanor.cttaddon;

import com.obsanor.cttaddon.conditions.ConditionSerializers;
import com.obsanor.cttaddon.config.AddonConfig;
import com.obsanor.cttaddon.init.ModItems;
import com.obsanor.cttaddon.init.ModRecipes;

import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

/**
 * Entry point; the mod id here must match the one the loader expects for this class.
 */
@Mod(CttAddon.MOD_ID)
public class CttAddon {

    public static final String MOD_ID = "cttaddon";
    public static final AddonConfig CONFIG = AddonConfig.INSTANCE;

    /**
     * All registration happens here, on the mod event bus, before the registry events fire;
     * registering later would miss them.
     */
    public CttAddon(FMLJavaModLoadingContext ctx) {
        IEventBus modEventBus = ctx.getModEventBus();

        ModItems.ITEMS.register(modEventBus);
        ModRecipes.SERIALIZERS.register(modEventBus);

        // Config
        ctx.registerConfig(ModConfig.Type.SERVER, AddonConfig.SPEC);

        // Setup
        modEventBus.addListener(this::commonSetup);
    }

    private void commonSetup(final FMLCommonSetupEvent event) {
        // Setup events run in parallel across mods, so condition serializers are registered
        // through enqueueWork to run on the main thread.
        event.enqueueWork(() -> ConditionSerializers.register());
    }
}
