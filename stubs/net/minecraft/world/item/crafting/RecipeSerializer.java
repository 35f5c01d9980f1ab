// Stand-in for Minecraft's RecipeSerializer: reads a recipe from JSON and moves it over the network.
package net.minecraft.world.item.crafting;

import com.google.gson.JsonObject;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;

public interface RecipeSerializer<T extends Recipe<?>> {
    /** minecraft:crafting_shapeless */
    RecipeSerializer<ShapelessRecipe> SHAPELESS = new ShapelessRecipe.Serializer();

    /** fromJson(id, json) */
    T m_6729_(ResourceLocation id, JsonObject json);

    /** fromNetwork(id, buf) */
    T m_8005_(ResourceLocation id, FriendlyByteBuf buf);

    /** toNetwork(buf, recipe) */
    void m_6178_(FriendlyByteBuf buf, T recipe);
}
