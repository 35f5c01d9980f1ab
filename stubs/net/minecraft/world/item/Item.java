// Stand-in for Minecraft's Item: a kind of item; a food is eaten one at a time.
package net.minecraft.world.item;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;

public class Item implements ItemLike {
    private final FoodProperties food;

    public Item(Properties properties) {
        this.food = properties.food;
    }

    @Override
    public Item m_5456_() {
        return this;
    }

    public boolean isEdible() {
        return food != null;
    }

    /** finishUsingItem(stack, level, entity): food is eaten and the stack shrinks by one. */
    public ItemStack m_5922_(ItemStack stack, Level level, LivingEntity entity) {
        if (isEdible()) stack.m_41774_(1);
        return stack;
    }

    /** isFoil(stack): the enchantment glint */
    public boolean m_5812_(ItemStack stack) {
        return false;
    }

    @Override
    public String toString() {
        return String.valueOf(ForgeRegistries.ITEMS.getKey(this));
    }

    public static class Properties {
        private FoodProperties food;
        private int maxStackSize = 64;

        /** food(FoodProperties) */
        public Properties m_41489_(FoodProperties food) {
            this.food = food;
            return this;
        }

        /** stacksTo(int) */
        public Properties m_41487_(int size) {
            this.maxStackSize = size;
            return this;
        }
    }
}
