// Stand-in for Minecraft 1.20.1's ServerLevel: a Level of a MinecraftServer with its players, seed, saved data,
// and tick() (game time, then every non-player entity).
// Players entering see every entity in it, and every player sees each entity that enters (PlayerEvent.StartTracking).
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;

public class ServerLevel extends Level implements WorldGenLevel {
    private final MinecraftServer server;
    private final long seed;
    private final List<ServerPlayer> players = new ArrayList<>();
    private final DimensionDataStorage dataStorage = new DimensionDataStorage();

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, long seed, int groundY) {
        super(dimension, groundY);
        this.server = server;
        this.seed = seed;
    }

    @Override
    public MinecraftServer m_7654_() {
        return server;
    }

    @Override
    public List<ServerPlayer> m_6907_() {
        return Collections.unmodifiableList(players);
    }

    @Override
    public long m_7328_() {
        return seed;
    }

    /** getDataStorage */
    public DimensionDataStorage m_8895_() {
        return dataStorage;
    }

    /** getEntity(uuid), or null */
    public Entity m_8791_(UUID id) {
        return byUuid(id);
    }

    /** getSharedSpawnPos: the surface at 0, 0 */
    public BlockPos m_220360_() {
        return m_5452_(Heightmap.Types.MOTION_BLOCKING, new BlockPos(0, 0, 0));
    }

    /** sendParticles: nothing is drawn here; returns how many players it reached */
    public <T extends ParticleOptions> int m_8767_(T particle, double x, double y, double z, int count,
                                                     double dx, double dy, double dz, double speed) {
        return players.size();
    }

    @Override
    protected void onEntityAdded(Entity e) {
        if (e instanceof ServerPlayer p) {
            players.add(p);
            for (Entity other : entities()) {
                if (other != p) MinecraftForge.EVENT_BUS.post(new PlayerEvent.StartTracking(p, other));
            }
        }
        for (ServerPlayer watcher : new ArrayList<>(players)) {
            if (watcher != e) MinecraftForge.EVENT_BUS.post(new PlayerEvent.StartTracking(watcher, e));
        }
    }

    @Override
    protected void onEntityRemoved(Entity e) {
        if (e instanceof ServerPlayer p) players.remove(p);
    }

    /** One level tick: game time advances, then every entity except players ticks (the server ticks players). */
    public void tick() {
        gameTime++;
        for (Entity e : entities()) {
            if (!(e instanceof ServerPlayer) && !e.m_213877_() && e.m_9236_() == this) Level.tickEntity(e);
        }
    }
}
