// Stand-in for Minecraft 1.20.1's MobEffectInstance: an effect with duration (ticks, -1 = infinite) and amplifier.
package net.minecraft.world.effect;

import net.minecraft.world.entity.LivingEntity;

public class MobEffectInstance {
    private final MobEffect effect;
    private int duration;
    private int amplifier;
    private boolean ambient, visible, showIcon;

    public MobEffectInstance(MobEffect effect, int duration, int amplifier, boolean ambient, boolean visible, boolean showIcon) {
        this.effect = effect;
        this.duration = duration;
        this.amplifier = amplifier;
        this.ambient = ambient;
        this.visible = visible;
        this.showIcon = showIcon;
    }

    public MobEffectInstance(MobEffect effect, int duration, int amplifier) {
        this(effect, duration, amplifier, false, true, true);
    }

    public MobEffect m_19544_() { return effect; }       // getEffect
    public int m_19564_() { return amplifier; }           // getAmplifier

    /** update(other): a higher level replaces this one, the same level extends a shorter duration; true if changed */
    public boolean m_19558_(MobEffectInstance o) {
        boolean changed = false;
        if (o.amplifier > amplifier) {
            amplifier = o.amplifier;
            duration = o.duration;
            changed = true;
        } else if (o.amplifier == amplifier && o.duration != -1 && duration != -1 && duration < o.duration || o.amplifier == amplifier && o.duration == -1 && duration != -1) {
            duration = o.duration;
            changed = true;
        }
        if (o.ambient != ambient || o.visible != visible || o.showIcon != showIcon) {
            ambient = o.ambient;
            visible = o.visible;
            showIcon = o.showIcon;
            changed = true;
        }
        return changed;
    }

    /** One tick on an entity: applies the effect when due and counts down; false once it has run out. */
    public boolean tick(LivingEntity entity) {
        if (duration == 0) return false;
        if (effect.m_6584_(duration, amplifier)) effect.m_6742_(entity, amplifier);
        if (duration > 0) duration--;
        return duration != 0;
    }

    @Override
    public String toString() {
        return effect + " x " + (amplifier + 1) + ", Duration: " + duration;
    }
}
