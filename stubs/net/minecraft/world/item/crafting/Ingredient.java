// Stand-in for Minecraft's Ingredient: the items one recipe slot accepts.
package net.minecraft.world.item.crafting;

import java.util.List;
import java.util.stream.Stream;

import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraftforge.registries.ForgeRegistries;

public class Ingredient {
    /** EMPTY: matches nothing */
    public static final Ingredient f_43901_ = new Ingredient(List.of());
    private final List<Item> items;

    private Ingredient(List<Item> items) {
        this.items = items;
    }

    /** of(ItemLike...) */
    public static Ingredient m_43929_(ItemLike... items) {
        return new Ingredient(Stream.of(items).map(ItemLike::m_5456_).toList());
    }

    public static Ingredient fromJson(JsonObject json) {
        // Only an "item" key is read; Minecraft's fromJson also takes "tag" entries and arrays of
        // choices.
        Item item = ForgeRegistries.ITEMS.getValue(new ResourceLocation(json.get("item").getAsString()));
        if (item == null) throw new JsonSyntaxException("Unknown item '" + json.get("item").getAsString() + "'");
        return m_43929_(item);
    }

    public boolean test(ItemStack stack) {
        // Only listed items match here, so EMPTY rejects every stack; Minecraft's empty ingredient
        // matches an empty stack.
        return !stack.m_41619_() && items.contains(stack.m_41720_());
    }

    /** toNetwork(buf) */
    public void m_43923_(FriendlyByteBuf buf) {
        buf.m_130130_(items.size());
        for (Item item : items) buf.m_130072_(ForgeRegistries.ITEMS.getKey(item).toString(), 256);
    }

    /** fromNetwork(buf) */
    public static Ingredient m_43940_(FriendlyByteBuf buf) {
        int size = buf.m_130242_();
        Item[] items = new Item[size];
        for (int i = 0; i < size; i++) items[i] = ForgeRegistries.ITEMS.getValue(new ResourceLocation(buf.m_130136_(256)));
        return m_43929_(items);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Ingredient other && other.items.equals(items);
    }

    @Override
    public int hashCode() {
        return items.hashCode();
    }

    @Override
    public String toString() {
        return items.toString();
    }
}
