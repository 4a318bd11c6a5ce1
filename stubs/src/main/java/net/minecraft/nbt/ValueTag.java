// Stand-in helper for Minecraft 1.20.1's primitive NBT tags (ByteTag, IntTag, StringTag, IntArrayTag, ...),
// folded into one class keyed by the tag type id.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Arrays;
import java.util.Objects;

final class ValueTag implements Tag {
    final byte id;
    final Object value;

    ValueTag(byte id, Object value) {
        this.id = id;
        this.value = value;
    }

    Number num() {
        return value instanceof Number n ? n : 0;
    }

    @Override
    public byte m_7060_() {
        return id;
    }

    @Override
    public Tag m_6426_() {
        return switch (id) {
            case TAG_BYTE_ARRAY -> new ValueTag(id, ((byte[]) value).clone());
            case TAG_INT_ARRAY -> new ValueTag(id, ((int[]) value).clone());
            case TAG_LONG_ARRAY -> new ValueTag(id, ((long[]) value).clone());
            default -> this;
        };
    }

    @Override
    public String m_7916_() {
        // Values print with no type suffix or quotes, and arrays print as Java lists, so an int
        // array of 1 and 2 gives [1, 2]; the game prints 1b for a byte, quotes strings and writes
        // [I;1,2].
        return switch (id) {
            case TAG_BYTE_ARRAY -> Arrays.toString((byte[]) value);
            case TAG_INT_ARRAY -> Arrays.toString((int[]) value);
            case TAG_LONG_ARRAY -> Arrays.toString((long[]) value);
            default -> String.valueOf(value);
        };
    }

    @Override
    public void m_6434_(DataOutput out) throws IOException {
        switch (id) {
            case TAG_BYTE -> out.writeByte((Byte) value);
            case TAG_SHORT -> out.writeShort((Short) value);
            case TAG_INT -> out.writeInt((Integer) value);
            case TAG_LONG -> out.writeLong((Long) value);
            case TAG_FLOAT -> out.writeFloat((Float) value);
            case TAG_DOUBLE -> out.writeDouble((Double) value);
            case TAG_STRING -> out.writeUTF((String) value);
            case TAG_BYTE_ARRAY -> { byte[] a = (byte[]) value; out.writeInt(a.length); out.write(a); }
            case TAG_INT_ARRAY -> { int[] a = (int[]) value; out.writeInt(a.length); for (int v : a) out.writeInt(v); }
            case TAG_LONG_ARRAY -> { long[] a = (long[]) value; out.writeInt(a.length); for (long v : a) out.writeLong(v); }
            default -> throw new IOException("Bad value tag " + id);
        }
    }

    static ValueTag read(byte id, DataInput in) throws IOException {
        return switch (id) {
            case TAG_BYTE -> new ValueTag(id, in.readByte());
            case TAG_SHORT -> new ValueTag(id, in.readShort());
            case TAG_INT -> new ValueTag(id, in.readInt());
            case TAG_LONG -> new ValueTag(id, in.readLong());
            case TAG_FLOAT -> new ValueTag(id, in.readFloat());
            case TAG_DOUBLE -> new ValueTag(id, in.readDouble());
            case TAG_STRING -> new ValueTag(id, in.readUTF());
            case TAG_BYTE_ARRAY -> { byte[] a = new byte[in.readInt()]; in.readFully(a); yield new ValueTag(id, a); }
            case TAG_INT_ARRAY -> { int[] a = new int[in.readInt()]; for (int i = 0; i < a.length; i++) a[i] = in.readInt(); yield new ValueTag(id, a); }
            case TAG_LONG_ARRAY -> { long[] a = new long[in.readInt()]; for (int i = 0; i < a.length; i++) a[i] = in.readLong(); yield new ValueTag(id, a); }
            default -> throw new IOException("Bad value tag " + id);
        };
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ValueTag t && t.id == id && Objects.deepEquals(t.value, value);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, Arrays.deepHashCode(new Object[]{value}));
    }

    @Override
    public String toString() {
        return m_7916_();
    }
}
