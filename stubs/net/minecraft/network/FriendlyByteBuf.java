// Stand-in for Minecraft's FriendlyByteBuf: a growable byte buffer with var-ints, strings and item stacks.
package net.minecraft.network;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

public class FriendlyByteBuf {
    private byte[] bytes = new byte[64];
    private int writeIndex;
    private int readIndex;

    public void writeByte(int value) {
        if (writeIndex == bytes.length) bytes = Arrays.copyOf(bytes, bytes.length * 2);
        bytes[writeIndex++] = (byte) value;
    }

    public byte readByte() {
        if (readIndex >= writeIndex) throw new IndexOutOfBoundsException("Read past the end of the buffer");
        return bytes[readIndex++];
    }

    public void writeBoolean(boolean value) {
        writeByte(value ? 1 : 0);
    }

    public boolean readBoolean() {
        return readByte() != 0;
    }

    /** writeVarInt */
    public FriendlyByteBuf m_130130_(int value) {
        while ((value & ~0x7F) != 0) {
            writeByte((value & 0x7F) | 0x80);
            value >>>= 7;
        }
        writeByte(value);
        return this;
    }

    /** readVarInt */
    public int m_130242_() {
        int value = 0;
        for (int shift = 0; ; shift += 7) {
            byte b = readByte();
            value |= (b & 0x7F) << shift;
            if ((b & 0x80) == 0) return value;
            if (shift >= 28) throw new IllegalStateException("VarInt too big");
        }
    }

    /** writeUtf(String, int maxLength) */
    public FriendlyByteBuf m_130072_(String value, int maxLength) {
        if (value.length() > maxLength) throw new IllegalArgumentException("String too big (was " + value.length() + " characters, max " + maxLength + ")");
        byte[] utf = value.getBytes(StandardCharsets.UTF_8);
        m_130130_(utf.length);
        for (byte b : utf) writeByte(b);
        return this;
    }

    /** readUtf(int maxLength) */
    public String m_130136_(int maxLength) {
        int length = m_130242_();
        // The game's buffer throws DecoderException here and in the check below.
        if (length > maxLength * 3 || length > writeIndex - readIndex) throw new IllegalStateException("String too long: " + length + " bytes");
        String value = new String(bytes, readIndex, length, StandardCharsets.UTF_8);
        readIndex += length;
        if (value.length() > maxLength) throw new IllegalStateException("String too long: " + value.length() + " characters, max " + maxLength);
        return value;
    }

    /** writeItem(ItemStack) */
    public FriendlyByteBuf m_130055_(ItemStack stack) {
        // The game's version writes the item's numeric registry id, the count as one byte and the
        // stack's NBT. This stub writes the id as text and the count as a var-int, and it drops
        // all tags.
        writeBoolean(!stack.m_41619_());
        if (!stack.m_41619_()) {
            m_130072_(ForgeRegistries.ITEMS.getKey(stack.m_41720_()).toString(), 256);
            m_130130_(stack.m_41613_());
        }
        return this;
    }

    /** readItem() */
    public ItemStack m_130267_() {
        if (!readBoolean()) return ItemStack.EMPTY;
        return new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation(m_130136_(256))), m_130242_());
    }
}
