// Stand-in for Minecraft's Recipe: what a recipe needs and makes.
package net.minecraft.world.item.crafting;

import java.util.List;

import net.minecraft.core.NonNullList;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public interface Recipe<C> {
    ResourceLocation getId();

    /** getSerializer() */
    RecipeSerializer<?> m_7707_();

    /** getIngredients() */
    NonNullList<Ingredient> m_7527_();

    /** getResultItem(RegistryAccess) */
    ItemStack m_8043_(RegistryAccess access);

    /** Whether a crafting grid holding these stacks makes this recipe. */
    boolean matches(List<ItemStack> grid);
}
