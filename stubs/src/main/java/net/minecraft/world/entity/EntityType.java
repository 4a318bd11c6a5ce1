// Stand-in for Minecraft 1.20.1's EntityType: factory and size, a plain registry by id (filled by
// the vanilla table below and by the Forge registry stand-in through register()), and the vanilla entities
// the host can summon, each with vanilla health/speed/attack/armor and a simple drop.
package net.minecraft.world.entity;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.function.Consumer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

public class EntityType<T extends Entity> {
    private static final Map<ResourceLocation, EntityType<?>> REGISTRY = new LinkedHashMap<>();

    public static final EntityType<Player> PLAYER = vanilla("player", null, 0.6F, 1.8F, null);
    public static final EntityType<ItemEntity> ITEM = vanilla("item", ItemEntity::new, 0.25F, 0.25F, null);
    public static final EntityType<ArmorStand> ARMOR_STAND = vanilla("armor_stand", ArmorStand::new, 0.5F, 1.975F, null);
    public static final EntityType<Monster> ZOMBIE = vanilla("zombie", Monster::new, 0.6F, 1.95F,
        e -> stats(e, 20, 0.23, 3, 2, Items.ROTTEN_FLESH, 1));
    public static final EntityType<Monster> SKELETON = vanilla("skeleton", Monster::new, 0.6F, 1.99F,
        e -> stats(e, 20, 0.25, 2, 0, Items.BONE, 1));
    public static final EntityType<Mob> COW = vanilla("cow", Mob::new, 0.9F, 1.4F,
        e -> stats(e, 10, 0.2, 2, 0, Items.BEEF, 2));
    public static final EntityType<Mob> PIG = vanilla("pig", Mob::new, 0.9F, 0.9F,
        e -> stats(e, 10, 0.25, 2, 0, Items.PORKCHOP, 2));

    private final EntityFactory<T> factory;
    final float width, height;
    private final Consumer<T> setup;
    private ResourceLocation key;

    private EntityType(EntityFactory<T> factory, float width, float height, Consumer<T> setup) {
        this.factory = factory;
        this.width = width;
        this.height = height;
        this.setup = setup;
    }

    private static <T extends Entity> EntityType<T> vanilla(String name, EntityFactory<T> f, float w, float h, Consumer<T> setup) {
        return register(new ResourceLocation("minecraft", name), new EntityType<>(f, w, h, setup));
    }

    private static void stats(LivingEntity e, double health, double speed, double attack, double armor, Item drop, int count) {
        e.m_21051_(Attributes.f_22276_).m_22100_(health);
        e.m_21051_(Attributes.f_22279_).m_22100_(speed);
        e.m_21051_(Attributes.f_22281_).m_22100_(attack);
        e.m_21051_(Attributes.f_22284_).m_22100_(armor);
        e.m_21153_((float) health);
        e.addDrop(new ItemStack(drop, count));
    }

    /** create(level): a new entity of this type (not yet added to the level), or null if it can't be summoned */
    public T m_20615_(Level level) {
        if (factory == null) return null;
        T e = factory.m_20721_(this, level);
        if (setup != null) setup.accept(e);
        return e;
    }

    /** Registers a type under an id (the vanilla table and the Forge registry stand-in call this). */
    public static <T extends Entity> EntityType<T> register(ResourceLocation id, EntityType<T> type) {
        if (REGISTRY.containsKey(id)) throw new IllegalStateException("Duplicate entity type id " + id);
        REGISTRY.put(id, type);
        ((EntityType<?>) type).key = id;
        return type;
    }

    /** byString("minecraft:zombie") */
    public static Optional<EntityType<?>> m_20632_(String id) {
        return Optional.ofNullable(REGISTRY.get(new ResourceLocation(id)));
    }

    /** getKey(type), or null if unregistered */
    public static ResourceLocation m_20613_(EntityType<?> type) {
        return type.key;
    }

    /** A readable name from the id path, e.g. "Armor Stand" (no language files here). */
    String displayName() {
        if (key == null) return "entity";
        StringBuilder b = new StringBuilder();
        for (String w : key.m_135815_().split("_")) {
            if (w.isEmpty()) continue;
            b.append(b.length() > 0 ? " " : "").append(Character.toUpperCase(w.charAt(0))).append(w.substring(1));
        }
        return b.toString();
    }

    @Override
    public String toString() {
        return "EntityType{" + key + "}";
    }

    @FunctionalInterface
    public interface EntityFactory<T extends Entity> {
        T m_20721_(EntityType<T> type, Level level);
    }

    public static class Builder<T extends Entity> {
        private final EntityFactory<T> factory;
        private float width = 0.6F, height = 1.8F;

        private Builder(EntityFactory<T> factory) {
            this.factory = factory;
        }

        /** of(factory, category): the stand-in keeps no category */
        public static <T extends Entity> Builder<T> m_20704_(EntityFactory<T> factory, MobCategory category) {
            return new Builder<>(factory);
        }

        /** sized(width, height) */
        public Builder<T> m_20699_(float width, float height) {
            this.width = width;
            this.height = height;
            return this;
        }

        /** build(name): the registry gives the type its id */
        public EntityType<T> m_20712_(String name) {
            return new EntityType<>(factory, width, height, null);
        }
    }
}
