package com.obsanor.cttaddon.init;

import com.obsanor.cttaddon.recipes.PowerCookieRecipe;

import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * Custom recipe serializers. Only one for now: the dynamic power cookie whose ingredient list is
 * read from the server config instead of a fixed JSON shape.
 */
public class ModRecipes {

    /**
     * The serializer id "power_cookie" under this namespace is the "cttaddon:power_cookie" type
     * that recipe JSON names.
     */
    public static final DeferredRegister<RecipeSerializer<?>> SERIALIZERS =
            DeferredRegister.create(ForgeRegistries.RECIPE_SERIALIZERS, "cttaddon");

    public static final RegistryObject<RecipeSerializer<PowerCookieRecipe>> POWER_COOKIE =
            SERIALIZERS.register("power_cookie", PowerCookieRecipe.Serializer::new);

    /**
     * Only static fields are held here; the class is never instantiated.
     */
    private ModRecipes() {}
}
