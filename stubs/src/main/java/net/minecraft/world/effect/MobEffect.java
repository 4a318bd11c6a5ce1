// Stand-in for Minecraft 1.20.1's MobEffect: a status effect; some apply attribute modifiers (amount x level, as vanilla),
// regeneration heals and poison hurts on vanilla's tick intervals.
package net.minecraft.world.effect;

import java.util.UUID;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;

public class MobEffect {
    private final String name;
    private Attribute attribute;
    private UUID modifierId;
    private double amount;
    private AttributeModifier.Operation operation;

    public MobEffect(String name) {
        this.name = name;
    }

    /** addAttributeModifier(attribute, uuid, amount, operation) */
    public MobEffect m_19472_(Attribute attribute, String uuid, double amount, AttributeModifier.Operation operation) {
        this.attribute = attribute;
        this.modifierId = UUID.fromString(uuid);
        this.amount = amount;
        this.operation = operation;
        return this;
    }

    /** Called when the effect starts or changes level on an entity. */
    public void addModifiers(LivingEntity entity, int amplifier) {
        AttributeInstance inst = attribute == null ? null : entity.m_21051_(attribute);
        if (inst == null) return;
        inst.m_22120_(modifierId);
        inst.m_22118_(new AttributeModifier(modifierId, name + " " + amplifier, amount * (amplifier + 1), operation));
    }

    /** Called when the effect ends or is removed. */
    public void removeModifiers(LivingEntity entity) {
        AttributeInstance inst = attribute == null ? null : entity.m_21051_(attribute);
        if (inst != null) inst.m_22120_(modifierId);
    }

    /** applyEffectTick */
    public void m_6742_(LivingEntity entity, int amplifier) {
        if (this == MobEffects.f_19605_) {
            if (entity.m_21223_() < entity.m_21233_()) entity.m_5634_(1.0F);
        } else if (this == MobEffects.f_19614_) {
            if (entity.m_21223_() > 1.0F) entity.m_6469_(entity.m_269291_().m_269425_(), 1.0F);
        }
    }

    /** isDurationEffectTick(remaining duration, amplifier) */
    public boolean m_6584_(int duration, int amplifier) {
        int interval = this == MobEffects.f_19605_ ? 50 >> amplifier : this == MobEffects.f_19614_ ? 25 >> amplifier : -1;
        if (interval < 0) return false;
        return interval == 0 || duration % interval == 0;
    }

    @Override
    public String toString() {
        return name;
    }
}
