// Stand-in for Minecraft 1.20.1's StringRepresentable: the serialized name of an enum value.
package net.minecraft.util;

public interface StringRepresentable {
    /** getSerializedName */
    String m_7912_();
}
