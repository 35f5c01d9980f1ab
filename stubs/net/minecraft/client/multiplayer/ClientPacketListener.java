// Stand-in for Minecraft's ClientPacketListener: the client's link to the integrated server, as the player it plays.
package net.minecraft.client.multiplayer;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeSerializer;

public class ClientPacketListener {
    public final UUID playerId;
    public final String playerName;
    /** The recipes the server sent on connection, each through its serializer. */
    public final Map<ResourceLocation, Recipe<?>> recipes = new LinkedHashMap<>();

    @SuppressWarnings({"unchecked", "rawtypes"})
    public ClientPacketListener(ServerPlayer player) {
        this.playerId = player.m_20148_();
        this.playerName = player.getGameProfile().getName();
        for (Recipe<?> recipe : player.f_8924_.getRecipeManager().getRecipes()) {
            RecipeSerializer serializer = recipe.m_7707_();
            FriendlyByteBuf buf = new FriendlyByteBuf();
            serializer.m_6178_(buf, recipe);
            recipes.put(recipe.getId(), serializer.m_8005_(recipe.getId(), buf));
        }
    }
}
