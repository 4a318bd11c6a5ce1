// Stand-in for Minecraft 1.20.1's AttributeInstance: a base value plus modifiers by UUID, combined as vanilla does
// (base + additions, then + sum of MULTIPLY_BASE shares, then times each (1 + MULTIPLY_TOTAL)), clamped by the attribute.
package net.minecraft.world.entity.ai.attributes;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class AttributeInstance {
    private final Attribute attribute;
    private final Map<UUID, AttributeModifier> modifiers = new LinkedHashMap<>();
    private double baseValue;

    public AttributeInstance(Attribute attribute) {
        this.attribute = attribute;
        this.baseValue = attribute.m_22082_();
    }

    public void m_22100_(double v) { baseValue = v; }         // setBaseValue

    /** getModifier(id), or null */
    public AttributeModifier m_22111_(UUID id) {
        return modifiers.get(id);
    }

    /** addTransientModifier: throws if a modifier with this id is already applied, as vanilla */
    public void m_22118_(AttributeModifier m) {
        if (modifiers.putIfAbsent(m.m_22209_(), m) != null) throw new IllegalArgumentException("Modifier is already applied on this attribute!");
    }

    /** addPermanentModifier (no saving here, so the same as a transient one) */
    public void m_22125_(AttributeModifier m) {
        m_22118_(m);
    }

    /** removeModifier(id) */
    public void m_22120_(UUID id) {
        modifiers.remove(id);
    }

    /** removeModifier(modifier) */
    public void m_22130_(AttributeModifier m) {
        modifiers.remove(m.m_22209_());
    }

    /** getValue */
    public double m_22135_() {
        double base = baseValue;
        for (AttributeModifier m : modifiers.values()) if (m.m_22217_() == AttributeModifier.Operation.ADDITION) base += m.m_22218_();
        double v = base;
        for (AttributeModifier m : modifiers.values()) if (m.m_22217_() == AttributeModifier.Operation.MULTIPLY_BASE) v += base * m.m_22218_();
        for (AttributeModifier m : modifiers.values()) if (m.m_22217_() == AttributeModifier.Operation.MULTIPLY_TOTAL) v *= 1.0 + m.m_22218_();
        return attribute.m_6740_(v);
    }
}
