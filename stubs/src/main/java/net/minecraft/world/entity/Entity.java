// Stand-in for Minecraft 1.20.1's Entity: id, UUID, level, position with last-tick position, box from the
// type's size, velocity, fall distance, tick count, removal, Forge's persistent data, and the simple block
// collision used by LivingEntity's movement.
package net.minecraft.world.entity;

import java.util.Random;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public abstract class Entity {
    private static final AtomicInteger ENTITY_COUNTER = new AtomicInteger();
    private static final Random UUID_RANDOM = new Random(0x5EEDL);
    private final EntityType<?> type;
    private final int id = ENTITY_COUNTER.incrementAndGet();
    protected UUID uuid;
    private Level level;
    private double x, y, z;
    public double f_19790_, f_19791_, f_19792_;   // xo, yo, zo: position at the start of the tick
    public float f_19789_;                          // fallDistance
    public int f_19797_;                            // tickCount
    protected boolean onGround;
    private Vec3 deltaMovement = Vec3.f_82478_;
    private RemovalReason removalReason;
    protected final RandomSource f_19796_;
    private final CompoundTag persistentData = new CompoundTag();

    protected Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        synchronized (UUID_RANDOM) {
            this.uuid = new UUID(UUID_RANDOM.nextLong() & ~0xF000L | 0x4000L, UUID_RANDOM.nextLong() & 0x3FFFFFFFFFFFFFFFL | 0x8000000000000000L);
        }
        this.f_19796_ = RandomSource.m_216335_(id * 0x9E3779B97F4A7C15L);
    }

    public int m_19879_() { return id; }                 // getId
    public UUID m_20148_() { return uuid; }              // getUUID
    public EntityType<?> m_6095_() { return type; }     // getType
    public Level m_9236_() { return level; }            // level()
    public RandomSource m_217043_() { return f_19796_; } // getRandom

    /** setLevel (the level calls this when the entity enters it) */
    public void m_284535_(Level level) {
        this.level = level;
    }

    /** getServer */
    public MinecraftServer m_20194_() {
        return level == null ? null : level.m_7654_();
    }

    /** damageSources */
    public DamageSources m_269291_() {
        return level.m_269111_();
    }

    public double m_20185_() { return x; }
    public double m_20186_() { return y; }
    public double m_20189_() { return z; }

    /** position */
    public Vec3 m_20182_() {
        return new Vec3(x, y, z);
    }

    /** blockPosition */
    public BlockPos m_20183_() {
        return BlockPos.m_274561_(x, y, z);
    }

    /** setPos */
    public void m_6034_(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /** teleportTo(x, y, z): moves without interpolation, so the old position moves too */
    public void m_6021_(double x, double y, double z) {
        m_6034_(x, y, z);
        f_19790_ = x;
        f_19791_ = y;
        f_19792_ = z;
    }

    public float m_20206_() { return type.height; }  // getBbHeight

    /** getEyeHeight */
    public float m_20192_() {
        return type.height * 0.85F;
    }

    /** getEyePosition */
    public Vec3 m_146892_() {
        return new Vec3(x, y + m_20192_(), z);
    }

    /** getBoundingBox */
    public AABB m_20191_() {
        double w = type.width / 2.0;
        return new AABB(x - w, y, z - w, x + w, y + type.height, z + w);
    }

    public Vec3 m_20184_() { return deltaMovement; }                                       // getDeltaMovement
    public void m_20334_(double x, double y, double z) { deltaMovement = new Vec3(x, y, z); } // setDeltaMovement
    public void m_5997_(double x, double y, double z) { deltaMovement = deltaMovement.m_82520_(x, y, z); } // push

    /** distanceTo(entity) */
    public float m_20270_(Entity e) {
        return (float) Math.sqrt(m_20280_(e));
    }

    /** distanceToSqr(entity) */
    public double m_20280_(Entity e) {
        return m_20275_(e.x, e.y, e.z);
    }

    /** distanceToSqr(x, y, z) */
    public double m_20275_(double px, double py, double pz) {
        double dx = x - px, dy = y - py, dz = z - pz;
        return dx * dx + dy * dy + dz * dz;
    }

    /** tick: the level has already saved the old position and counted tickCount */
    public void m_8119_() {
    }

    /** hurt: plain entities take no damage */
    public boolean m_6469_(DamageSource source, float amount) {
        return false;
    }

    /** sendSystemMessage: ignored except by players */
    public void m_213846_(Component message) {
    }

    /** getName */
    public Component m_7755_() {
        return Component.m_237113_(type.displayName());
    }

    /** getPermissionLevel */
    public int m_8088_() {
        return 0;
    }

    /** Forge: the entity's own persistent data */
    public CompoundTag getPersistentData() {
        return persistentData;
    }

    /** remove(reason): marks the entity removed and takes it out of its level */
    public void m_142687_(RemovalReason reason) {
        if (removalReason == null) removalReason = reason;
        if (level != null) level.removeEntity(this);
    }

    /** discard */
    public void m_146870_() {
        m_142687_(RemovalReason.DISCARDED);
    }

    /** isRemoved */
    public boolean m_213877_() {
        return removalReason != null;
    }

    /** isAlive */
    public boolean m_6084_() {
        return !m_213877_();
    }

    /** True if the block at the given point stops movement. */
    protected boolean solidAt(double px, double py, double pz) {
        BlockPos p = BlockPos.m_274561_(px, py, pz);
        return !level.m_8055_(p).m_60812_(level, p).m_83281_();
    }

    /**
     * Moves by (dx, dy, dz): each horizontal axis is blocked by a solid block at feet or head height; downward
     * movement stops on top of the first solid block in the entity's column. Sets onGround and returns the
     * distance actually fallen.
     */
    protected double move(double dx, double dy, double dz) {
        if (dx != 0 && !solidAt(x + dx, y, z) && !solidAt(x + dx, y + type.height - 0.01, z)) x += dx;
        if (dz != 0 && !solidAt(x, y, z + dz) && !solidAt(x, y + type.height - 0.01, z + dz)) z += dz;
        double ny = y + dy;
        boolean landed = false;
        if (dy <= 0) {
            for (int k = (int) Math.ceil(y) - 1; k + 1 >= ny && k >= Level.MIN_Y; k--) {
                if (k + 1 > y + 1.0E-7) continue;
                if (solidAt(x, k + 0.5, z)) {
                    ny = k + 1;
                    landed = true;
                    break;
                }
            }
        } else if (solidAt(x, ny + type.height, z)) {
            ny = Math.floor(ny + type.height) - type.height;
            if (ny < y) ny = y;
        }
        double fallen = y - ny;
        y = ny;
        onGround = landed;
        return fallen;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "['" + m_7755_().getString() + "'/" + id + ", x=" + Math.round(x * 100) / 100.0
            + ", y=" + Math.round(y * 100) / 100.0 + ", z=" + Math.round(z * 100) / 100.0 + "]";
    }

    public enum RemovalReason {
        KILLED, DISCARDED, UNLOADED_TO_CHUNK, UNLOADED_WITH_PLAYER, CHANGED_DIMENSION
    }
}
