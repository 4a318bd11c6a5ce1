// Stand-in for Minecraft 1.20.1's FriendlyByteBuf. Per the stand-in contract it wraps (not extends) a netty
// ByteBuf. Encodings follow vanilla: VarInt, UUID as two longs, UTF-8 strings with a VarInt length, binary NBT,
// and item stacks as (present, id, count, tag) -- the item id is written as its registry name.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.ByteBufInputStream;
import io.netty.buffer.ByteBufOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.UUID;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.nbt.Tag;
import net.minecraft.world.item.ItemStack;

public class FriendlyByteBuf {
    private final ByteBuf source;

    public FriendlyByteBuf(ByteBuf source) {
        this.source = source;
    }

    public FriendlyByteBuf writeBoolean(boolean v) { source.writeBoolean(v); return this; }
    public boolean readBoolean() { return source.readBoolean(); }
    public FriendlyByteBuf writeByte(int v) { source.writeByte(v); return this; }
    public byte readByte() { return source.readByte(); }
    public int readInt() { return source.readInt(); }
    public long readLong() { return source.readLong(); }
    public float readFloat() { return source.readFloat(); }
    public double readDouble() { return source.readDouble(); }
    public int readableBytes() { return source.readableBytes(); }

    /** writeVarInt */
    public FriendlyByteBuf m_130130_(int v) {
        while ((v & ~0x7F) != 0) {
            source.writeByte(v & 0x7F | 0x80);
            v >>>= 7;
        }
        source.writeByte(v);
        return this;
    }

    /** readVarInt */
    public int m_130242_() {
        int v = 0, shift = 0;
        byte b;
        do {
            b = source.readByte();
            v |= (b & 0x7F) << shift;
            shift += 7;
            if (shift > 35) throw new RuntimeException("VarInt too big");
        } while ((b & 0x80) != 0);
        return v;
    }

    /** writeUUID */
    public FriendlyByteBuf m_130077_(UUID id) {
        source.writeLong(id.getMostSignificantBits());
        source.writeLong(id.getLeastSignificantBits());
        return this;
    }

    /** readUUID */
    public UUID m_130259_() {
        return new UUID(source.readLong(), source.readLong());
    }

    /** writeUtf */
    public FriendlyByteBuf m_130070_(String s) {
        byte[] b = s.getBytes(StandardCharsets.UTF_8);
        m_130130_(b.length);
        source.writeBytes(b);
        return this;
    }

    /** readUtf */
    public String m_130277_() {
        // Reads a string of any length with no limit check, unlike vanilla readUtf, which throws a
        // DecoderException for more than 32767 characters.
        int n = m_130242_();
        String s = source.toString(source.readerIndex(), n, StandardCharsets.UTF_8);
        source.skipBytes(n);
        return s;
    }

    /** writeNbt: a null tag is a single TAG_End byte */
    public FriendlyByteBuf m_130079_(CompoundTag tag) {
        if (tag == null) {
            source.writeByte(Tag.TAG_END);
            return this;
        }
        try {
            NbtIo.m_128941_(tag, new ByteBufOutputStream(source));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return this;
    }

    /** readNbt, or null */
    public CompoundTag m_130260_() {
        if (source.getByte(source.readerIndex()) == Tag.TAG_END) {
            source.skipBytes(1);
            return null;
        }
        // Reads with no size accounting, unlike vanilla readNbt, which limits the tag to 2 MiB
        // through an NbtAccounter.
        try {
            return NbtIo.m_128928_(new ByteBufInputStream(source));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** writeItem */
    public FriendlyByteBuf m_130055_(ItemStack stack) {
        if (stack.m_41619_()) {
            writeBoolean(false);
            return this;
        }
        writeBoolean(true);
        CompoundTag saved = stack.m_41739_(new CompoundTag());
        m_130070_(saved.m_128461_("id"));
        writeByte(stack.m_41613_());
        m_130079_(saved.m_128425_("tag", Tag.TAG_COMPOUND) ? saved.m_128469_("tag") : null);
        return this;
    }

    /** readItem */
    public ItemStack m_130267_() {
        if (!readBoolean()) return ItemStack.f_41583_;
        CompoundTag saved = new CompoundTag();
        saved.m_128359_("id", m_130277_());
        saved.m_128344_("Count", readByte());
        CompoundTag tag = m_130260_();
        if (tag != null) saved.m_128365_("tag", tag);
        return ItemStack.m_41712_(saved);
    }
}
