// Stand-in for the base mod's SymbioteStrain: the five strains, each with a display colour; its
// serialized name makes it usable as a block-state EnumProperty value.
package com.scout.symbiote.tracker;

import net.minecraft.util.StringRepresentable;

public enum SymbioteStrain implements StringRepresentable {
    GUARDIAN(0x3A7BD5),
    PREDATOR(0xB0191E),
    SHADOW(0x5B2A86),
    SCULK(0x0F6E6E),
    ROYAL(0xD4AF37);

    private final int color;

    SymbioteStrain(int color) {
        this.color = color;
    }

    public int getDisplayColor() {
        return color;
    }

    @Override
    public String m_7912_() {
        return name().toLowerCase(java.util.Locale.ROOT);
    }
}
