// Stand-in for Minecraft 1.20.1's CompoundTag: named, typed NBT entries with vanilla default-on-mismatch getters.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class CompoundTag implements Tag {
    /**
     * Entries keep insertion order, so writing and the string form list keys in the order they
     * were put; the game's compound uses a hash map with no set order.
     */
    private final Map<String, Tag> tags = new LinkedHashMap<>();

    private Number num(String key) {
        return tags.get(key) instanceof ValueTag v && v.id >= TAG_BYTE && v.id <= TAG_DOUBLE ? v.num() : 0;
    }

    private Object val(String key, byte type) {
        return tags.get(key) instanceof ValueTag v && v.id == type ? v.value : null;
    }

    /** put */
    public Tag m_128365_(String key, Tag tag) {
        if (tag == null) throw new NullPointerException("Invalid null NBT value with key " + key);
        return tags.put(key, tag);
    }

    public void m_128344_(String key, byte v) { tags.put(key, new ValueTag(TAG_BYTE, v)); }
    public void m_128405_(String key, int v) { tags.put(key, new ValueTag(TAG_INT, v)); }
    public void m_128356_(String key, long v) { tags.put(key, new ValueTag(TAG_LONG, v)); }
    public void m_128350_(String key, float v) { tags.put(key, new ValueTag(TAG_FLOAT, v)); }
    public void m_128359_(String key, String v) { tags.put(key, new ValueTag(TAG_STRING, v)); }
    public void m_128379_(String key, boolean v) { m_128344_(key, (byte) (v ? 1 : 0)); }

    /** putUUID: stored as an int array of four ints, as vanilla does */
    public void m_128362_(String key, UUID id) {
        long m = id.getMostSignificantBits(), l = id.getLeastSignificantBits();
        tags.put(key, new ValueTag(TAG_INT_ARRAY, new int[]{(int) (m >> 32), (int) m, (int) (l >> 32), (int) l}));
    }

    public byte m_128445_(String key) { return num(key).byteValue(); }
    public int m_128451_(String key) { return num(key).intValue(); }
    public long m_128454_(String key) { return num(key).longValue(); }
    public float m_128457_(String key) { return num(key).floatValue(); }
    public boolean m_128471_(String key) { return m_128445_(key) != 0; }

    public String m_128461_(String key) {
        Object v = val(key, TAG_STRING);
        return v == null ? "" : (String) v;
    }

    /** getUUID (throws like vanilla when the entry is not a 4-int array) */
    public UUID m_128342_(String key) {
        int[] a = (int[]) val(key, TAG_INT_ARRAY);
        if (a == null || a.length != 4) throw new IllegalArgumentException("Expected UUID-Array to be of length 4, but found " + key);
        return new UUID((long) a[0] << 32 | a[1] & 0xFFFFFFFFL, (long) a[2] << 32 | a[3] & 0xFFFFFFFFL);
    }

    /** hasUUID */
    public boolean m_128403_(String key) {
        return val(key, TAG_INT_ARRAY) instanceof int[] a && a.length == 4;
    }

    /** getCompound: a fresh, unattached compound when absent */
    public CompoundTag m_128469_(String key) {
        return tags.get(key) instanceof CompoundTag c ? c : new CompoundTag();
    }

    /** getList(key, elementType): a fresh empty list when absent or of another element type */
    public ListTag m_128437_(String key, int type) {
        if (tags.get(key) instanceof ListTag l && (l.isEmpty() || l.m_7264_() == type)) return l;
        return new ListTag();
    }

    /** get */
    public Tag m_128423_(String key) {
        return tags.get(key);
    }

    /** getTagType */
    public byte m_128435_(String key) {
        Tag t = tags.get(key);
        return t == null ? TAG_END : t.m_7060_();
    }

    /** contains(key) */
    public boolean m_128441_(String key) {
        return tags.containsKey(key);
    }

    /** contains(key, type); 99 matches any numeric type */
    public boolean m_128425_(String key, int type) {
        byte t = m_128435_(key);
        return t == type || (type == TAG_ANY_NUMERIC && t >= TAG_BYTE && t <= TAG_DOUBLE);
    }

    /** remove */
    public void m_128473_(String key) {
        tags.remove(key);
    }

    /** getAllKeys */
    public Set<String> m_128431_() {
        return tags.keySet();
    }

    @Override
    public byte m_7060_() {
        return TAG_COMPOUND;
    }

    @Override
    public CompoundTag m_6426_() {
        CompoundTag c = new CompoundTag();
        tags.forEach((k, v) -> c.tags.put(k, v.m_6426_()));
        return c;
    }

    @Override
    public String m_7916_() {
        StringBuilder b = new StringBuilder("{");
        // Keys and values print bare with no quotes or type suffixes, so a byte 1 under key a
        // gives {a:1}, where the game writes {a:1b} and quotes strings that need it.
        tags.forEach((k, v) -> b.append(b.length() > 1 ? "," : "").append(k).append(':').append(v.m_7916_()));
        return b.append('}').toString();
    }

    @Override
    public void m_6434_(DataOutput out) throws IOException {
        for (Map.Entry<String, Tag> e : tags.entrySet()) {
            out.writeByte(e.getValue().m_7060_());
            out.writeUTF(e.getKey());
            e.getValue().m_6434_(out);
        }
        out.writeByte(TAG_END);
    }

    static CompoundTag read(DataInput in) throws IOException {
        CompoundTag c = new CompoundTag();
        byte id;
        while ((id = in.readByte()) != TAG_END) {
            String key = in.readUTF();
            c.tags.put(key, NbtIo.readPayload(id, in));
        }
        return c;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CompoundTag c && c.tags.equals(tags);
    }

    @Override
    public int hashCode() {
        return tags.hashCode();
    }

    @Override
    public String toString() {
        return m_7916_();
    }
}
