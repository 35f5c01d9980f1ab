// Stand-in for Minecraft's ShapelessRecipe: each ingredient met by exactly one stack of a grid of up to 9.
package net.minecraft.world.item.crafting;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import net.minecraft.core.NonNullList;
import net.minecraft.core.RegistryAccess;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public class ShapelessRecipe implements Recipe<Object> {
    private final ResourceLocation id;
    private final String group;
    private final CraftingBookCategory category;
    private final ItemStack result;
    private final NonNullList<Ingredient> ingredients;

    public ShapelessRecipe(ResourceLocation id, String group, CraftingBookCategory category, ItemStack result,
            NonNullList<Ingredient> ingredients) {
        this.id = id;
        this.group = group;
        this.category = category;
        this.result = result;
        this.ingredients = ingredients;
    }

    @Override
    public ResourceLocation getId() {
        return id;
    }

    @Override
    public RecipeSerializer<?> m_7707_() {
        return RecipeSerializer.SHAPELESS;
    }

    @Override
    public NonNullList<Ingredient> m_7527_() {
        return ingredients;
    }

    @Override
    public ItemStack m_8043_(RegistryAccess access) {
        return result.copy();
    }

    @Override
    public boolean matches(List<ItemStack> grid) {
        List<ItemStack> stacks = grid.stream().filter(s -> !s.m_41619_()).toList();
        return grid.size() <= 9 && stacks.size() == ingredients.size() && assign(stacks, 0, new boolean[stacks.size()]);
    }

    /** Gives ingredient i and every later one a stack of its own. */
    private boolean assign(List<ItemStack> stacks, int i, boolean[] used) {
        if (i == ingredients.size()) return true;
        for (int s = 0; s < stacks.size(); s++) {
            if (used[s] || !ingredients.get(i).test(stacks.get(s))) continue;
            used[s] = true;
            if (assign(stacks, i + 1, used)) return true;
            used[s] = false;
        }
        return false;
    }

    static class Serializer implements RecipeSerializer<ShapelessRecipe> {
        @Override
        public ShapelessRecipe m_6729_(ResourceLocation id, JsonObject json) {
            NonNullList<Ingredient> ingredients = NonNullList.m_122779_();
            for (JsonElement element : json.getAsJsonArray("ingredients")) ingredients.add(Ingredient.fromJson(element.getAsJsonObject()));
            // category is always MISC; Minecraft reads a "category" field, using MISC only when it
            // is absent, and rejects a recipe with no ingredients or more than nine.
            return new ShapelessRecipe(id, json.has("group") ? json.get("group").getAsString() : "", CraftingBookCategory.MISC,
                    ShapedRecipe.m_151274_(json.getAsJsonObject("result")), ingredients);
        }

        @Override
        public ShapelessRecipe m_8005_(ResourceLocation id, FriendlyByteBuf buf) {
            int size = buf.m_130242_();
            NonNullList<Ingredient> ingredients = NonNullList.m_122779_();
            for (int i = 0; i < size; i++) ingredients.add(Ingredient.m_43940_(buf));
            return new ShapelessRecipe(id, "", CraftingBookCategory.MISC, buf.m_130267_(), ingredients);
        }

        @Override
        public void m_6178_(FriendlyByteBuf buf, ShapelessRecipe recipe) {
            // Group and category are not written here, while Minecraft writes both ahead of the
            // ingredient count, so the two byte layouts differ.
            buf.m_130130_(recipe.ingredients.size());
            recipe.ingredients.forEach(ingredient -> ingredient.m_43923_(buf));
            buf.m_130055_(recipe.result);
        }
    }
}
