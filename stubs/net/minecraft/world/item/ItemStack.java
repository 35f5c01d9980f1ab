// Stand-in for Minecraft's ItemStack: a count of one item.
package net.minecraft.world.item;

import net.minecraft.world.level.ItemLike;

/**
 * Holds an item and a count; a null item or a count of zero or less counts as empty.
 */
public class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(null, 0);
    private final Item item;
    private int count;

    public ItemStack(ItemLike item, int count) {
        this.item = item == null ? null : item.m_5456_();
        this.count = count;
    }

    /** getItem() */
    public Item m_41720_() {
        return item;
    }

    /** getCount() */
    public int m_41613_() {
        return count;
    }

    /** shrink(int) */
    public void m_41774_(int amount) {
        count -= amount;
    }

    /** isEmpty() */
    public boolean m_41619_() {
        return item == null || count <= 0;
    }

    public ItemStack copy() {
        return m_41619_() ? EMPTY : new ItemStack(item, count);
    }

    @Override
    public String toString() {
        return m_41619_() ? "nothing" : count + " " + item;
    }
}
