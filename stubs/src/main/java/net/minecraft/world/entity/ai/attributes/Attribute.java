// Stand-in for Minecraft 1.20.1's Attribute (with RangedAttribute folded in): a default value clamped to [min, max].
package net.minecraft.world.entity.ai.attributes;

public class Attribute {
    private final String descriptionId;
    private final double defaultValue, min, max;

    public Attribute(String descriptionId, double defaultValue, double min, double max) {
        this.descriptionId = descriptionId;
        this.defaultValue = defaultValue;
        this.min = min;
        this.max = max;
    }

    /** getDefaultValue */
    public double m_22082_() {
        return defaultValue;
    }

    /** sanitizeValue */
    public double m_6740_(double v) {
        return Double.isNaN(v) ? min : Math.max(min, Math.min(max, v));
    }

    @Override
    public String toString() {
        return descriptionId;
    }
}
