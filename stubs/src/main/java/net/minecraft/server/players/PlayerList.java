// Stand-in for Minecraft 1.20.1's PlayerList: the players on the server, joining (PlayerLoggedInEvent),
// leaving (PlayerLoggedOutEvent; its persistent data is kept for its next join, as the player data file does) and
// respawning (a new ServerPlayer, PlayerEvent.Clone, PlayerRespawnEvent).
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;

public class PlayerList {
    private final MinecraftServer server;
    private final List<ServerPlayer> players = new ArrayList<>();
    private final Map<UUID, CompoundTag> saved = new HashMap<>();

    public PlayerList(MinecraftServer server) {
        this.server = server;
    }

    /** getPlayers */
    public List<ServerPlayer> m_11314_() {
        return Collections.unmodifiableList(players);
    }

    /** getPlayerByName (ignoring case), or null */
    public ServerPlayer m_11255_(String name) {
        for (ServerPlayer p : players) if (p.m_36316_().getName().equalsIgnoreCase(name)) return p;
        return null;
    }

    /** A player joins (host hook for vanilla's placeNewPlayer): enters its level, then PlayerLoggedInEvent. */
    public void placeNewPlayer(ServerPlayer player) {
        CompoundTag data = saved.remove(player.m_20148_());
        if (data != null) for (String key : data.m_128431_()) player.getPersistentData().m_128365_(key, data.m_128423_(key));
        players.add(player);
        player.m_284548_().m_7967_(player);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
    }

    /** remove: PlayerLoggedOutEvent, then the player leaves its level and the list */
    public void m_11286_(ServerPlayer player) {
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        player.m_142687_(Entity.RemovalReason.UNLOADED_WITH_PLAYER);
        players.remove(player);
        saved.put(player.m_20148_(), player.getPersistentData().m_6426_());
    }

    /**
     * respawn(old, keepEverything): the old player leaves; a new ServerPlayer with the same profile appears at the
     * overworld spawn, takes over from the old one (PlayerEvent.Clone), joins, and PlayerRespawnEvent is posted.
     */
    public ServerPlayer m_11236_(ServerPlayer old, boolean keepEverything) {
        players.remove(old);
        old.m_142687_(Entity.RemovalReason.DISCARDED);
        ServerLevel level = server.m_129783_();
        ServerPlayer neu = new ServerPlayer(server, level, old.m_36316_());
        neu.m_9015_(old, keepEverything);
        BlockPos spawn = level.m_220360_();
        neu.m_6021_(spawn.m_123341_() + 0.5, spawn.m_123342_(), spawn.m_123343_() + 0.5);
        level.m_7967_(neu);
        players.add(neu);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerRespawnEvent(neu, keepEverything));
        return neu;
    }
}
