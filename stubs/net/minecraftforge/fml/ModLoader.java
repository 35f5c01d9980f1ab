// Stand-in for Forge's mod loader (the host's part): finds the @Mod classes on the class path, builds them,
// registers their @Mod.EventBusSubscriber classes, then fires the registries, common setup, creative tabs.
package net.minecraftforge.fml;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Constructor;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegisterEvent;

public class ModLoader {
    public static final List<ModConfig> CONFIGS = new ArrayList<>();
    private static final Map<String, IEventBus> MOD_BUSES = new LinkedHashMap<>();
    private static boolean loaded;

    public static synchronized void load() {
        if (loaded) return;
        loaded = true;
        List<Class<?>> classes = scan();
        for (Class<?> type : classes) {
            Mod mod = type.getAnnotation(Mod.class);
            if (mod == null) continue;
            IEventBus bus = IEventBus.create();
            MOD_BUSES.put(mod.value(), bus);
            ModList.get().setLoaded(mod.value(), true);
            construct(type, new FMLJavaModLoadingContext(mod.value(), bus));
        }
        for (Class<?> type : classes) {
            Mod.EventBusSubscriber sub = type.getAnnotation(Mod.EventBusSubscriber.class);
            if (sub == null || !Arrays.asList(sub.value()).contains(DistExecutor.DIST)) continue;
            (sub.bus() == Mod.EventBusSubscriber.Bus.MOD ? MOD_BUSES.get(sub.modid()) : MinecraftForge.EVENT_BUS).register(type);
        }
        // Only this cookie and the shapeless serializer are registered as vanilla entries, unlike
        // the game, whose registries hold every vanilla entry before mods register.
        ForgeRegistries.ITEMS.register(new ResourceLocation("cookie"),
                new Item(new Item.Properties().m_41489_(new FoodProperties.Builder().m_38760_(2).m_38758_(0.1F).m_38767_())));
        ForgeRegistries.RECIPE_SERIALIZERS.register(new ResourceLocation("crafting_shapeless"), RecipeSerializer.SHAPELESS);
        MOD_BUSES.values().forEach(bus -> bus.post(new RegisterEvent(ForgeRegistries.ITEMS)));
        MOD_BUSES.values().forEach(bus -> bus.post(new RegisterEvent(ForgeRegistries.RECIPE_SERIALIZERS)));
        // Forge runs common setup in parallel on its loading threads and defers enqueueWork. Here
        // each mod's setup runs in turn on the calling thread.
        MOD_BUSES.values().forEach(bus -> bus.post(new FMLCommonSetupEvent()));
        // The food tab starts with only the cookie before mods add to it.
        List<ItemStack> food = CreativeModeTabs.CONTENTS.computeIfAbsent(CreativeModeTabs.f_256839_, k -> new ArrayList<>());
        food.add(new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation("cookie")), 1));
        MOD_BUSES.values().forEach(bus -> bus.post(new BuildCreativeModeTabContentsEvent(CreativeModeTabs.f_256839_, food)));
    }

    private static void construct(Class<?> type, FMLJavaModLoadingContext context) {
        try {
            for (Constructor<?> constructor : type.getConstructors()) {
                if (constructor.getParameterCount() == 1 && constructor.getParameterTypes()[0] == FMLJavaModLoadingContext.class) {
                    constructor.newInstance(context);
                    return;
                }
            }
            type.getConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Could not construct mod " + type.getName(), e);
        }
    }

    /** Every class in the class path's folders, in a stable order. */
    private static List<Class<?>> scan() {
        List<Class<?>> classes = new ArrayList<>();
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        try {
            for (URL root : Collections.list(loader.getResources(""))) {
                if (!"file".equals(root.getProtocol())) continue;
                Path base = Paths.get(root.toURI());
                try (Stream<Path> files = Files.walk(base)) {
                    for (Path file : files.filter(f -> f.toString().endsWith(".class")).sorted().toList()) {
                        String name = base.relativize(file).toString().replace(file.getFileSystem().getSeparator(), ".");
                        classes.add(Class.forName(name.substring(0, name.length() - 6), false, loader));
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (URISyntaxException | ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        return classes;
    }

    /** SERVER configs are read from the world's serverconfig folder, written with their defaults when absent. */
    public static void loadServerConfigs(Path folder) {
        // Only SERVER configs are loaded by this loader. Forge also loads COMMON and CLIENT
        // configs at startup, so a value of those types throws on get unless something else loads
        // its spec.
        for (ModConfig config : CONFIGS) {
            if (config.type() == ModConfig.Type.SERVER) config.spec().load(folder.resolve(config.fileName()));
        }
    }

    public static void unloadServerConfigs() {
        for (ModConfig config : CONFIGS) {
            if (config.type() == ModConfig.Type.SERVER) config.spec().unload();
        }
    }
}
