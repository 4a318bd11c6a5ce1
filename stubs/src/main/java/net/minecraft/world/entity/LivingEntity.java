// Stand-in for Minecraft 1.20.1's LivingEntity: health and attributes, effects counted down each tick, hurt and
// death as Forge patches them (hurt posts LivingHurtEvent and lowers health by its amount, unless canceled; death
// posts LivingDeathEvent, then LivingDropsEvent with the drops, each cancelable), fall damage
// (LivingFallEvent), last attacker / last target, hands, swing, and a plain gravity-and-landing movement. No AI.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingDropsEvent;
import net.minecraftforge.event.entity.living.LivingFallEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;

public abstract class LivingEntity extends Entity {
    private final Map<Attribute, AttributeInstance> attributes = new LinkedHashMap<>();
    private final Map<MobEffect, MobEffectInstance> effects = new LinkedHashMap<>();
    private final List<ItemStack> drops = new ArrayList<>();
    private float health;
    protected boolean dead;
    private LivingEntity lastHurtByMob, lastHurtMob;
    private int lastHurtByMobTimestamp;
    private ItemStack mainHand = ItemStack.f_41583_;
    public boolean f_20911_;             // swinging
    public int f_20913_;                 // swingTime

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        for (Attribute a : List.of(Attributes.f_22276_, Attributes.f_22279_, Attributes.f_22281_, Attributes.f_22284_, Attributes.f_22285_)) {
            attributes.put(a, new AttributeInstance(a));
        }
        health = m_21233_();
    }

    /** getAttribute, or null if this entity has no such attribute */
    public AttributeInstance m_21051_(Attribute a) {
        return attributes.get(a);
    }

    public float m_21223_() { return health; }                                          // getHealth
    public float m_21233_() { return (float) attributes.get(Attributes.f_22276_).m_22135_(); } // getMaxHealth

    /** setHealth, clamped to [0, max] */
    public void m_21153_(float h) {
        health = Math.max(0.0F, Math.min(h, m_21233_()));
    }

    /** heal */
    public void m_5634_(float amount) {
        if (health > 0.0F) m_21153_(health + amount);
    }

    @Override
    public boolean m_6084_() {
        return !m_213877_() && health > 0.0F;
    }

    /** isDeadOrDying */
    public boolean m_21224_() {
        return health <= 0.0F;
    }

    // ---- effects ----

    /** addEffect: a new effect, or an update of the current one (higher level, or longer at the same level) */
    public boolean m_7292_(MobEffectInstance inst) {
        MobEffectInstance cur = effects.get(inst.m_19544_());
        if (cur == null) {
            effects.put(inst.m_19544_(), inst);
            inst.m_19544_().addModifiers(this, inst.m_19564_());
            return true;
        }
        int oldAmp = cur.m_19564_();
        boolean changed = cur.m_19558_(inst);
        if (cur.m_19564_() != oldAmp) cur.m_19544_().addModifiers(this, cur.m_19564_());
        return changed;
    }

    public boolean m_21023_(MobEffect e) { return effects.containsKey(e); }       // hasEffect

    /** removeEffect */
    public boolean m_21195_(MobEffect e) {
        MobEffectInstance removed = effects.remove(e);
        if (removed != null) e.removeModifiers(this);
        return removed != null;
    }

    // ---- combat ----

    public LivingEntity m_21188_() { return lastHurtByMob; } // getLastHurtByMob
    public LivingEntity m_21214_() { return lastHurtMob; }   // getLastHurtMob

    /** setLastHurtMob */
    public void m_21335_(Entity target) {
        lastHurtMob = target instanceof LivingEntity le ? le : null;
    }

    /** Whether this entity ignores damage from the source (players in creative/spectator do). */
    protected boolean isInvulnerableTo(DamageSource source) {
        return false;
    }

    /**
     * hurt: refused when removed, dead or invulnerable; otherwise records the attacker, posts LivingHurtEvent
     * (canceled = no damage), lowers health by the event's amount and dies at zero.
     */
    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        if (m_213877_() || dead || m_21224_() || isInvulnerableTo(source)) return false;
        if (source.m_7639_() instanceof LivingEntity attacker && attacker != this) {
            lastHurtByMob = attacker;
            lastHurtByMobTimestamp = f_19797_;
        }
        LivingHurtEvent event = new LivingHurtEvent(this, source, amount);
        if (MinecraftForge.EVENT_BUS.post(event)) return false;
        float damage = event.getAmount();
        if (damage > 0.0F) {
            m_21153_(health - damage);
            if (m_21224_()) m_6667_(source);
        }
        return true;
    }

    /**
     * die: posts LivingDeathEvent (canceled = the entity lives on); then the drop stacks become ItemEntity
     * drops in a LivingDropsEvent, and enter the level unless it is canceled. Non-players are then removed.
     */
    public void m_6667_(DamageSource source) {
        if (m_213877_() || dead) return;
        if (MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(this, source))) return;
        dead = true;
        Level level = m_9236_();
        List<ItemEntity> items = new ArrayList<>();
        for (ItemStack s : drops) {
            if (!s.m_41619_()) items.add(new ItemEntity(level, m_20185_(), m_20186_(), m_20189_(), s.m_41777_()));
        }
        boolean recentlyHit = source.m_7639_() instanceof Player || lastHurtByMob instanceof Player;
        if (!MinecraftForge.EVENT_BUS.post(new LivingDropsEvent(this, source, items, 0, recentlyHit)) && level != null) {
            for (ItemEntity item : items) level.m_7967_(item);
        }
        if (!(this instanceof Player)) m_142687_(RemovalReason.KILLED);
    }

    /** Adds a stack to what this entity drops when it dies (host hook). */
    public void addDrop(ItemStack stack) {
        drops.add(stack);
    }

    /** causeFallDamage: posts LivingFallEvent; then ceil((distance - 3) * multiplier) damage of the given source */
    public boolean m_142535_(float distance, float multiplier, DamageSource source) {
        LivingFallEvent event = new LivingFallEvent(this, distance, multiplier);
        if (MinecraftForge.EVENT_BUS.post(event)) return false;
        int damage = (int) Math.ceil((event.getDistance() - 3.0F) * event.getDamageMultiplier());
        if (damage <= 0) return false;
        m_6469_(source, damage);
        return true;
    }

    // ---- hands ----

    /** setItemInHand */
    public void m_21008_(InteractionHand hand, ItemStack stack) {
        if (hand == InteractionHand.MAIN_HAND) mainHand = stack;
    }

    /** getMainHandItem */
    public ItemStack m_21205_() {
        return mainHand;
    }

    /** swing(hand, updateSelf): starts the arm swing animation (six ticks) */
    public void m_21011_(InteractionHand hand, boolean updateSelf) {
        f_20911_ = true;
        f_20913_ = 0;
    }

    // ---- tick ----

    /** True while this entity ignores gravity (flying players). */
    protected boolean isFlying() {
        return false;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (dead || m_213877_()) return;
        for (MobEffectInstance inst : new ArrayList<>(effects.values())) {
            if (m_213877_() || dead) return;
            if (!inst.tick(this) && effects.get(inst.m_19544_()) == inst) m_21195_(inst.m_19544_());
        }
        if (lastHurtByMob != null && (!lastHurtByMob.m_6084_() || f_19797_ - lastHurtByMobTimestamp > 100)) lastHurtByMob = null;
        if (health > m_21233_()) m_21153_(health);
        if (f_20911_ && ++f_20913_ >= 6) {
            f_20911_ = false;
            f_20913_ = 0;
        }
        travel();
    }

    /** Moves by the velocity; gravity and drag as vanilla (0.08 down, 0.98 air drag); fall damage on landing. */
    protected void travel() {
        Vec3 v = m_20184_();
        boolean flying = isFlying();
        double fallen = move(v.f_82479_, v.f_82480_, v.f_82481_);
        if (flying) {
            f_19789_ = 0.0F;
        } else if (onGround) {
            if (f_19789_ > 0.0F) {
                float d = f_19789_;
                f_19789_ = 0.0F;
                m_142535_(d, 1.0F, m_269291_().m_268989_());
            }
        } else if (fallen > 0) {
            f_19789_ += (float) fallen;
        }
        double friction = onGround ? 0.546 : 0.91;
        double vy = flying ? v.f_82480_ * 0.6 : onGround ? 0.0 : (v.f_82480_ - 0.08) * 0.98;
        double vx = v.f_82479_ * friction, vz = v.f_82481_ * friction;
        m_20334_(Math.abs(vx) < 0.003 ? 0 : vx, Math.abs(vy) < 0.003 && (flying || onGround) ? 0 : vy, Math.abs(vz) < 0.003 ? 0 : vz);
    }
}
