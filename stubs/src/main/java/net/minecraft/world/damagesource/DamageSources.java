// Stand-in for Minecraft 1.20.1's DamageSources: factory methods for common damage sources.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public class DamageSources {
    public DamageSource m_269264_() { return new DamageSource(DamageTypes.GENERIC); }                 // generic
    public DamageSource m_268989_() { return new DamageSource(DamageTypes.FALL); }                    // fall
    public DamageSource m_269425_() { return new DamageSource(DamageTypes.MAGIC); }                   // magic
    public DamageSource m_269075_(Player p) { return new DamageSource(DamageTypes.PLAYER_ATTACK, p); } // playerAttack
    public DamageSource m_269333_(LivingEntity e) { return new DamageSource(DamageTypes.MOB_ATTACK, e); } // mobAttack

    /** A source of the given type caused by an entity (or by nothing when null), for the host. */
    public DamageSource source(DamageType type, Entity attacker) {
        return new DamageSource(type, attacker);
    }
}
