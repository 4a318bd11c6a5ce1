// Stand-in for Minecraft 1.20.1's DamageSource: a damage type with the causing and the direct entity.
package net.minecraft.world.damagesource;

import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;

public class DamageSource {
    private final DamageType type;
    private final Entity causingEntity;
    private final Entity directEntity;

    public DamageSource(DamageType type, Entity directEntity, Entity causingEntity) {
        this.type = type;
        this.directEntity = directEntity;
        this.causingEntity = causingEntity;
    }

    public DamageSource(DamageType type, Entity entity) {
        this(type, entity, entity);
    }

    public DamageSource(DamageType type) {
        this(type, null, null);
    }

    /** getEntity: the entity responsible */
    public Entity m_7639_() {
        return causingEntity;
    }

    /** getDirectEntity: the entity that hit */
    public Entity m_7640_() {
        return directEntity;
    }

    /** getMsgId */
    public String m_19385_() {
        return type.msgId();
    }

    /** is(tag) */
    public boolean m_269533_(TagKey<DamageType> tag) {
        return type.tags().contains(tag);
    }

    @Override
    public String toString() {
        return "DamageSource (" + type.msgId() + ")";
    }
}
