// Stand-in for Minecraft 1.20.1's Level: blocks (a map over a default of stone below the ground level and air
// above), block entities, entities by id and UUID, game time, dimension key and damage sources.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;

public abstract class Level implements BlockGetter {
    private static final ResourceKey<?> DIMENSION = ResourceKey.m_135788_(new ResourceLocation("dimension"));
    public static final ResourceKey<Level> f_46428_ = ResourceKey.m_135785_(DIMENSION, new ResourceLocation("overworld")); // OVERWORLD
    public static final ResourceKey<Level> f_46429_ = ResourceKey.m_135785_(DIMENSION, new ResourceLocation("the_nether")); // NETHER
    public static final ResourceKey<Level> f_46430_ = ResourceKey.m_135785_(DIMENSION, new ResourceLocation("the_end")); // END
    public static final int MIN_Y = -64, MAX_Y = 320;

    private final ResourceKey<Level> dimension;
    private final int groundY;
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();
    private final Map<Integer, Entity> entitiesById = new LinkedHashMap<>();
    private final Map<UUID, Entity> entitiesByUuid = new HashMap<>();
    private final DamageSources damageSources = new DamageSources();
    protected long gameTime;

    /** groundY: every block below this height is stone and every block from it up is air, until set otherwise. */
    protected Level(ResourceKey<Level> dimension, int groundY) {
        this.dimension = dimension;
        this.groundY = groundY;
    }

    public ResourceKey<Level> m_46472_() { return dimension; }   // dimension
    public long m_46467_() { return gameTime; }                  // getGameTime
    public DamageSources m_269111_() { return damageSources; }   // damageSources

    /** getServer: null except on a ServerLevel */
    public MinecraftServer m_7654_() {
        return null;
    }

    /** players */
    public abstract List<? extends Player> m_6907_();

    // ---- blocks ----

    private BlockState defaultState(BlockPos pos) {
        return pos.m_123342_() < groundY ? Blocks.f_50069_.m_49966_() : Blocks.f_50016_.m_49966_();
    }

    private static boolean outside(BlockPos pos) {
        return pos.m_123342_() < MIN_Y || pos.m_123342_() >= MAX_Y;
    }

    @Override
    public BlockState m_8055_(BlockPos pos) {
        if (outside(pos)) return Blocks.f_50016_.m_49966_();
        BlockState s = blocks.get(pos);
        return s != null ? s : defaultState(pos);
    }

    /** setBlock(pos, state, flags): false outside the build height or when nothing changes; makes the block entity */
    public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
        if (outside(pos)) return false;
        BlockState old = m_8055_(pos);
        if (old == state) return false;
        BlockPos key = pos.m_7949_();
        if (state == defaultState(key)) blocks.remove(key);
        else blocks.put(key, state);
        if (old.m_60734_() != state.m_60734_()) {
            blockEntities.remove(key);
            if (state.m_60734_() instanceof EntityBlock eb) {
                BlockEntity be = eb.m_142194_(key, state);
                if (be != null) blockEntities.put(key, be);
            }
        }
        return true;
    }

    /** destroyBlock(pos, drop): air stays air; with drop, the block's item falls as an ItemEntity */
    public boolean m_46961_(BlockPos pos, boolean drop) {
        BlockState state = m_8055_(pos);
        if (state.m_60795_()) return false;
        if (drop) {
            Item item = Item.m_41439_(state.m_60734_());
            if (item != Items.AIR) {
                m_7967_(new ItemEntity(this, pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5, new ItemStack(item)));
            }
        }
        return m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
    }

    /** getBlockEntity, or null */
    public BlockEntity m_7702_(BlockPos pos) {
        return blockEntities.get(pos);
    }

    /** getHeight(type, x, z) */
    public int m_6924_(Heightmap.Types type, int x, int z) {
        return m_5452_(type, new BlockPos(x, 0, z)).m_123342_();
    }

    /** getHeightmapPos: one above the highest non-air block of the column (no leaves or fluids exist here) */
    public BlockPos m_5452_(Heightmap.Types type, BlockPos pos) {
        BlockPos.MutableBlockPos p = new BlockPos.MutableBlockPos();
        for (int y = MAX_Y - 1; y >= MIN_Y; y--) {
            if (!m_8055_(p.m_122178_(pos.m_123341_(), y, pos.m_123343_())).m_60795_()) return new BlockPos(pos.m_123341_(), y + 1, pos.m_123343_());
        }
        return new BlockPos(pos.m_123341_(), MIN_Y, pos.m_123343_());
    }

    // ---- entities ----

    /** addFreshEntity: false if it is removed or already here */
    public boolean m_7967_(Entity e) {
        if (e.m_213877_() || entitiesById.containsKey(e.m_19879_())) return false;
        if (e.m_9236_() != this) e.m_284535_(this);
        entitiesById.put(e.m_19879_(), e);
        entitiesByUuid.put(e.m_20148_(), e);
        onEntityAdded(e);
        return true;
    }

    protected void onEntityAdded(Entity e) {
    }

    /** Takes an entity out of this level without marking it removed (removal and dimension change use this). */
    public void removeEntity(Entity e) {
        if (entitiesById.remove(e.m_19879_(), e)) {
            entitiesByUuid.remove(e.m_20148_(), e);
            onEntityRemoved(e);
        }
    }

    protected void onEntityRemoved(Entity e) {
    }

    /** getEntity(id), or null */
    public Entity m_6815_(int id) {
        return entitiesById.get(id);
    }

    protected Entity byUuid(UUID id) {
        return entitiesByUuid.get(id);
    }

    /** Every entity in this level, in the order they were added (host hook). */
    public List<Entity> entities() {
        return new ArrayList<>(entitiesById.values());
    }

    /** getEntitiesOfClass(class, box, filter) */
    public <T extends Entity> List<T> m_6443_(Class<T> clazz, AABB box, Predicate<? super T> filter) {
        List<T> out = new ArrayList<>();
        for (Entity e : entitiesById.values()) {
            if (clazz.isInstance(e) && e.m_20191_().m_82381_(box)) {
                T t = clazz.cast(e);
                if (filter.test(t)) out.add(t);
            }
        }
        return out;
    }

    /** getEntitiesOfClass(class, box) */
    public <T extends Entity> List<T> m_45976_(Class<T> clazz, AABB box) {
        return m_6443_(clazz, box, e -> true);
    }

    /** Runs one entity tick as vanilla's level does: old position saved, tickCount counted, then Entity.tick. */
    public static void tickEntity(Entity e) {
        e.f_19790_ = e.m_20185_();
        e.f_19791_ = e.m_20186_();
        e.f_19792_ = e.m_20189_();
        e.f_19797_++;
        e.m_8119_();
    }
}
