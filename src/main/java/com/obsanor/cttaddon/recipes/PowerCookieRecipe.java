package com.obsanor.cttaddon.recipes;

import com.obsanor.cttaddon.CttAddon;
import com.obsanor.cttaddon.config.AddonConfig;
import com.obsanor.cttaddon.init.ModRecipes;
import com.google.gson.JsonObject;

import net.minecraft.core.NonNullList;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingBookCategory;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.ShapedRecipe;
import net.minecraft.world.item.crafting.ShapelessRecipe;
import net.minecraftforge.registries.ForgeRegistries;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * A shapeless crafting recipe whose ingredients come from the server config
 * ({@code [crafting]} section) rather than fixed JSON. If none of the items named there exist in
 * the running server, the recipe gets a single empty ingredient and is uncraftable.
 */
public class PowerCookieRecipe extends ShapelessRecipe {

    public PowerCookieRecipe(ResourceLocation id, ItemStack output, NonNullList<Ingredient> inputs) {
        // Every instance gets an empty group string and the MISC category.
        super(id, "", CraftingBookCategory.MISC, output, inputs);
    }

    /**
     * Points at the custom serializer, so network sync uses the format written below instead of
     * the stock shapeless one.
     */
    @Override
    public RecipeSerializer<?> m_7707_() {
        return ModRecipes.POWER_COOKIE.get();
    }

    /**
     * Minimal serializer: {@code { "type": "cttaddon:power_cookie", "result": { ... } }}. The JSON
     * carries no ingredients -- they are resolved here from the config.
     */
    public static class Serializer implements RecipeSerializer<PowerCookieRecipe> {

        private static final Logger LOGGER = LogManager.getLogger();

        @Override
        public PowerCookieRecipe m_6729_(ResourceLocation id, JsonObject json) {
            // The "result" object is required; only ingredients come from config.
            ItemStack output = ShapedRecipe.m_151274_(json.getAsJsonObject("result"));

            AddonConfig cfg = CttAddon.CONFIG;
            NonNullList<Ingredient> inputs = NonNullList.m_122779_();
            // Base copies come first, then cost copies. For example, a base count of 1 and a cost
            // count of 3 give 4 ingredients.
            add(inputs, cfg.getPowerCookieBaseItem(), cfg.getPowerCookieBaseCount(), id);
            add(inputs, cfg.getPowerCookieCostItem(), cfg.getPowerCookieCostCount(), id);

            // An empty list is replaced by one empty ingredient, which can never match, so the
            // recipe stays uncraftable.
            if (inputs.isEmpty()) {
                LOGGER.error("[cttaddon] {} resolved to zero ingredients -- check the [crafting] "
                        + "section of cttaddon-server.toml. The recipe is disabled.", id);
                // an empty ingredient can never be matched
                inputs.add(Ingredient.f_43901_);
            } else if (inputs.size() > 9) {
                // More than nine ingredients is only logged. The recipe is still built and simply
                // can never fit the grid.
                LOGGER.error("[cttaddon] {} needs {} items but a crafting grid holds 9. Lower "
                        + "powerCookieBaseCount / powerCookieCostCount -- it is uncraftable as configured.",
                        id, inputs.size());
            }
            return new PowerCookieRecipe(id, output, inputs);
        }

        /**
         * Resolves one configured ingredient and adds {@code count} copies of it. A {@code count}
         * of zero disables that part entirely; an unknown item id is logged and skipped.
         */
        private static void add(NonNullList<Ingredient> list, String itemId, int count, ResourceLocation id) {
            // A count of zero or below adds nothing and skips the item lookup.
            if (count <= 0) return;
            // A null key is checked below, so a malformed id is logged like an unknown item.
            ResourceLocation key = ResourceLocation.m_135820_(itemId);
            // The item registry answers an unknown id with its default, air, so the id is looked up first.
            Item item = key == null || !ForgeRegistries.ITEMS.containsKey(key) ? null : ForgeRegistries.ITEMS.getValue(key);
            if (item == null) {
                LOGGER.error("[cttaddon] {} references unknown item '{}' -- ignoring that "
                        + "ingredient. Check spelling and that the owning mod is installed.", id, itemId);
                return;
            }
            // One Ingredient instance is shared by all count copies.
            Ingredient ing = Ingredient.m_43929_(item);
            for (int i = 0; i < count; i++) list.add(ing);
        }

        @Override
        public PowerCookieRecipe m_8005_(ResourceLocation id, FriendlyByteBuf buf) {
            // The read order must mirror m_6178_: size, then each ingredient, then the result. The
            // client never reads the config, only the list the server resolved.
            int size = buf.m_130242_();
            NonNullList<Ingredient> inputs = NonNullList.m_122780_(size, Ingredient.f_43901_);
            for (int i = 0; i < size; i++) inputs.set(i, Ingredient.m_43940_(buf));
            return new PowerCookieRecipe(id, buf.m_130267_(), inputs);
        }

        @Override
        public void m_6178_(FriendlyByteBuf buf, PowerCookieRecipe recipe) {
            // The ingredient count is written first so the reader can size its list before reading
            // the ingredients.
            buf.m_130130_(recipe.m_7527_().size());
            for (Ingredient ing : recipe.m_7527_()) ing.m_43923_(buf);
            buf.m_130055_(recipe.m_8043_(null));
        }
    }
}
