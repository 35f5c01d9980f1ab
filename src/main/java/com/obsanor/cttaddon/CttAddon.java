/*
 * Wires the add-on into Forge when the mod loads. The constructor attaches the item and
 * recipe-serializer registries and the server config to the mod event bus, then queues
 * condition-serializer and team-menu network registration for common setup. It also subscribes the
 * travel, claim-protection and team-menu handlers to the game event bus. CONFIG exposes the shared
 * config singleton to the rest of the add-on.
 */
package com.obsanor.cttaddon;

import com.obsanor.cttaddon.claims.ClaimAbilityProtection;
import com.obsanor.cttaddon.commands.TeamTravel;
import com.obsanor.cttaddon.conditions.ConditionSerializers;
import com.obsanor.cttaddon.config.AddonConfig;
import com.obsanor.cttaddon.gui.TeamMenuNetwork;
import com.obsanor.cttaddon.gui.TeamMenuServer;
import com.obsanor.cttaddon.init.ModItems;
import com.obsanor.cttaddon.init.ModRecipes;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

@Mod(CttAddon.MOD_ID)
public class CttAddon {

    public static final String MOD_ID = "cttaddon";
    /**
     * Alias for the config singleton whose SPEC is registered below as a SERVER config, so its
     * values follow that config once it has loaded.
     */
    public static final AddonConfig CONFIG = AddonConfig.INSTANCE;

    public CttAddon(FMLJavaModLoadingContext ctx) {
        IEventBus modEventBus = ctx.getModEventBus();

        ModItems.ITEMS.register(modEventBus);
        ModRecipes.SERIALIZERS.register(modEventBus);

        // Config
        ctx.registerConfig(ModConfig.Type.SERVER, AddonConfig.SPEC);

        // Setup
        modEventBus.addListener(this::commonSetup);

        // Game events: travel warmups, ability protection in claims, and the team menu's state
        MinecraftForge.EVENT_BUS.register(TeamTravel.class);
        // Passing a Class rather than an instance hooks only static subscriber methods, so
        // TeamTravel and ClaimAbilityProtection must keep their handlers static.
        MinecraftForge.EVENT_BUS.register(ClaimAbilityProtection.class);
        // Registered as an instance, so TeamMenuServer's non-static handlers receive events and
        // may hold per-instance state.
        MinecraftForge.EVENT_BUS.register(new TeamMenuServer());
    }

    private void commonSetup(final FMLCommonSetupEvent event) {
        // enqueueWork defers these registrations until after the parallel setup phase so they run
        // on the main thread instead of concurrently with other mods.
        event.enqueueWork(() -> {
            ConditionSerializers.register();
            TeamMenuNetwork.register();
        });
    }
}
