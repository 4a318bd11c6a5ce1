// Stand-in for Minecraft 1.20.1's ItemStack: an item, a count and an optional NBT tag; saves as
// {id:"ns:path", Count:<byte>, tag:{...}} like vanilla.
package net.minecraft.world.item;

import java.util.Objects;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Keeps an item, a count and a tag; unlike Forge's ItemStack it holds no capabilities, so copy,
 * comparison and save ignore them.
 */
public final class ItemStack {
    public static final ItemStack f_41583_ = new ItemStack((Item) null, 0);
    private final Item item;
    private int count;
    private CompoundTag tag;

    public ItemStack(Item item) {
        this(item, 1);
    }

    public ItemStack(Item item, int count) {
        this.item = item;
        this.count = count;
    }

    /** isEmpty */
    public boolean m_41619_() {
        return this == f_41583_ || item == null || item == Items.AIR || count <= 0;
    }

    /** getItem */
    public Item m_41720_() {
        return m_41619_() ? Items.AIR : item;
    }

    public int m_41613_() { return m_41619_() ? 0 : count; }   // getCount
    public void m_41764_(int n) { if (this != f_41583_) count = n; } // setCount
    public void m_41769_(int n) { m_41764_(count + n); }       // grow
    public void m_41774_(int n) { m_41764_(count - n); }       // shrink

    /** getMaxStackSize */
    public int m_41741_() {
        return m_41720_().m_41459_();
    }

    /** copy */
    public ItemStack m_41777_() {
        if (m_41619_()) return f_41583_;
        ItemStack s = new ItemStack(item, count);
        if (tag != null) s.tag = tag.m_6426_();
        return s;
    }

    /** isSameItemSameTags(a, b) */
    public static boolean m_150942_(ItemStack a, ItemStack b) {
        if (a.m_41720_() != b.m_41720_()) return false;
        return a.m_41619_() && b.m_41619_() || Objects.equals(a.tag, b.tag);
    }

    /** save(tag) */
    public CompoundTag m_41739_(CompoundTag out) {
        out.m_128359_("id", ForgeRegistries.ITEMS.getKey(m_41720_()).toString());
        out.m_128344_("Count", (byte) m_41613_());
        if (tag != null && !m_41619_()) out.m_128365_("tag", tag.m_6426_());
        return out;
    }

    /** of(tag): EMPTY for unknown items */
    public static ItemStack m_41712_(CompoundTag in) {
        Items.bootstrap();
        Item item = ForgeRegistries.ITEMS.getValue(new ResourceLocation(in.m_128461_("id")));
        if (item == null || item == Items.AIR) return f_41583_;
        ItemStack s = new ItemStack(item, in.m_128445_("Count"));
        if (in.m_128425_("tag", Tag.TAG_COMPOUND)) s.tag = in.m_128469_("tag").m_6426_();
        return s;
    }

    @Override
    public String toString() {
        return m_41613_() + " " + m_41720_();
    }
}
