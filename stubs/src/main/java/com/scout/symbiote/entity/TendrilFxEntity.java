// Stand-in for the base mod's TendrilFxEntity: a short-lived visual tendril owned by a host (whip to a
// target, grab arm to a point, or mantle tendril on the back). It follows its owner, retracts at the
// scheduled tick and disappears at its lifetime (both absolute tickCount values). Its settings are
// plain fields: in the single-process host the client renders these same objects.
package com.scout.symbiote.entity;

import com.scout.symbiote.tracker.SymbioteProfile;
import com.scout.symbiote.tracker.SymbioteStrain;
import com.scout.symbiote.tracker.SymbioteTracker;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class TendrilFxEntity extends Entity {
    public static final int MODE_WHIP = 0, MODE_GRAB = 1, MODE_MANTLE = 2;
    public static final EntityType<TendrilFxEntity> TYPE = EntityType.register(new ResourceLocation("symbiote", "tendril_fx"),
            EntityType.Builder.<TendrilFxEntity>m_20704_(TendrilFxEntity::new, MobCategory.MISC).m_20699_(0.2F, 0.2F).m_20712_("tendril_fx"));
    /** Ticks a tendril takes to pull back after its retract tick, then to fade. */
    public static final int RETRACT_TICKS = 16, FADE_TICKS = 4;
    /** Grab points farther than this from the host are refused. */
    public static final double MAX_GRAB_DISTANCE = 24.0;

    private Entity owner;
    private int ownerId = -1;
    private SymbioteStrain strain = SymbioteStrain.PREDATOR;
    private int mode;
    private int targetId;
    private Vec3 targetPos = Vec3.f_82478_;
    private int lifetime = 20;
    private int retractTick = -1;
    private int reachTicksOverride = -1;
    private boolean useBackOrigin;
    private int armKind;
    private float hoverBaseAngle;
    private float arcAmplitude, arcPhase;
    private boolean thick;
    private float girth = 1.0F;
    private float lateral;
    private boolean shiny;

    public TendrilFxEntity(EntityType<? extends TendrilFxEntity> type, Level level) {
        super(type, level);
    }

    private static TendrilFxEntity create(ServerLevel level, ServerPlayer player, int mode, int lifetime, SymbioteStrain strain) {
        TendrilFxEntity t = new TendrilFxEntity(TYPE, level);
        t.owner = player;
        t.ownerId = player.m_19879_();
        t.mode = mode;
        t.lifetime = lifetime;
        t.strain = strain == null ? SymbioteStrain.PREDATOR : strain;
        SymbioteProfile p = SymbioteTracker.get(level).peek(player.m_20148_());
        t.shiny = p != null && p.stage == SymbioteProfile.Stage.DOMINANT;
        t.m_6021_(player.m_20185_(), player.m_20186_() + player.m_20206_() * 0.6, player.m_20189_());
        return t;
    }

    public static TendrilFxEntity spawnMantleTendril(ServerLevel level, ServerPlayer player, int lifetime, SymbioteStrain strain, float lateral) {
        TendrilFxEntity t = create(level, player, MODE_MANTLE, lifetime, strain);
        t.lateral = lateral;
        t.useBackOrigin = true;
        t.armKind = 1;
        level.m_7967_(t);
        return t;
    }

    public static TendrilFxEntity spawnGrabAtPoint(ServerLevel level, ServerPlayer player, Vec3 point, int lifetime, SymbioteStrain strain) {
        if (point == null || player.m_20275_(point.f_82479_, point.f_82480_, point.f_82481_) > MAX_GRAB_DISTANCE * MAX_GRAB_DISTANCE) return null;
        TendrilFxEntity t = create(level, player, MODE_GRAB, lifetime, strain);
        t.targetPos = point;
        t.targetId = 0;
        t.useBackOrigin = true;
        level.m_7967_(t);
        return t;
    }

    public static TendrilFxEntity spawnWhip(ServerLevel level, ServerPlayer player, LivingEntity target, int ticks, SymbioteStrain strain, boolean thick) {
        TendrilFxEntity t = create(level, player, MODE_WHIP, ticks, strain);
        t.targetId = target.m_19879_();
        t.targetPos = target.m_20182_();
        t.thick = thick;
        level.m_7967_(t);
        return t;
    }

    /** Follows the owner; gone when the owner is, at its lifetime, or once fully retracted. */
    @Override
    public void m_8119_() {
        Entity o = getOwner();
        if (o == null || o.m_213877_() || f_19797_ >= lifetime
                || retractTick >= 0 && f_19797_ >= retractTick + RETRACT_TICKS + FADE_TICKS) {
            m_146870_();
            return;
        }
        m_6034_(o.m_20185_(), o.m_20186_() + o.m_20206_() * 0.6, o.m_20189_());
        if (mode == MODE_WHIP && m_9236_().m_6815_(targetId) instanceof LivingEntity target) targetPos = target.m_20182_();
    }

    public Entity getOwner() {
        if (owner == null && ownerId >= 0 && m_9236_() != null) owner = m_9236_().m_6815_(ownerId);
        return owner;
    }

    public boolean isRetracting() {
        return retractTick >= 0 && f_19797_ >= retractTick;
    }

    public void scheduleRetract(int tick) { retractTick = tick; }
    public void setLifetime(int tick) { lifetime = tick; }
    public void setReachTicksOverride(int ticks) { reachTicksOverride = ticks; }
    public void setUseBackOrigin(boolean back) { useBackOrigin = back; }
    public void setArmKind(int kind) { armKind = kind; }
    public void setHoverBaseAngle(float angle) { hoverBaseAngle = angle; }
    public void setArc(float amplitude, float phase) { arcAmplitude = amplitude; arcPhase = phase; }
    public void setThick(boolean thick) { this.thick = thick; }
    public void setGirth(float girth) { this.girth = girth; }
    public void setTargetPos(double x, double y, double z) { targetPos = new Vec3(x, y, z); }

    public boolean isShiny() { return shiny; }
    public int getMode() { return mode; }
    public int getTargetId() { return targetId; }
    public boolean usesBackOrigin() { return useBackOrigin; }
    public int getArmKind() { return armKind; }
    public int getReachTicksOverride() { return reachTicksOverride; }
    public boolean isThick() { return thick; }
    public float getGirth() { return girth; }
    public int getLifetime() { return lifetime; }
    public int getRetractTick() { return retractTick; }
    public SymbioteStrain getStrain() { return strain; }
    public float getLateral() { return lateral; }
    public Vec3 getTargetPos() { return targetPos; }
    public float getHoverBaseAngle() { return hoverBaseAngle; }
    public float getArcAmplitude() { return arcAmplitude; }
    public float getArcPhase() { return arcPhase; }
}
