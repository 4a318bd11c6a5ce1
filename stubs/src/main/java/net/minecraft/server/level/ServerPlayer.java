// Stand-in for Minecraft 1.20.1's ServerPlayer: the server, its level, game mode, permission level, every
// message it is sent (kept for the host and tests), dimension change, and restoreFrom for respawn (Forge's Clone event).
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;

public class ServerPlayer extends Player {
    public final MinecraftServer f_8924_;   // server
    private GameType gameMode = GameType.SURVIVAL;
    private int permissionLevel;
    private final List<Component> messages = new ArrayList<>();

    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile) {
        super(level, level.m_220360_(), 0.0F, profile);
        this.f_8924_ = server;
    }

    /** serverLevel */
    public ServerLevel m_284548_() {
        return (ServerLevel) m_9236_();
    }

    @Override
    public MinecraftServer m_20194_() {
        return f_8924_;
    }

    /** sendSystemMessage: kept in messages() */
    @Override
    public void m_213846_(Component message) {
        messages.add(message);
    }

    /** Every message this player was sent, oldest first (host hook). */
    public List<Component> messages() {
        return Collections.unmodifiableList(messages);
    }

    /** The plain text of every message this player was sent (host hook). */
    public List<String> messageTexts() {
        return messages.stream().map(Component::getString).toList();
    }

    /** Forgets the messages received so far (host hook). */
    public void clearMessages() {
        messages.clear();
    }

    /** setGameMode: false if unchanged */
    public boolean m_143403_(GameType mode) {
        if (mode == gameMode) return false;
        gameMode = mode;
        mode.m_46398_(m_150110_());
        m_6885_();
        return true;
    }

    @Override
    public boolean m_7500_() {
        return gameMode == GameType.CREATIVE;
    }

    @Override
    public boolean m_5833_() {
        return gameMode == GameType.SPECTATOR;
    }

    @Override
    public int m_8088_() {
        return permissionLevel;
    }

    /** Sets the operator permission level, 0-4 (host hook). */
    public void setPermissionLevel(int level) {
        permissionLevel = level;
    }

    /**
     * teleportTo(level, x, y, z, yRot, xRot): within a level just moves; into another level, leaves the old one,
     * joins the new one and posts PlayerChangedDimensionEvent.
     */
    public void m_8999_(ServerLevel dest, double x, double y, double z, float yRot, float xRot) {
        ServerLevel from = m_284548_();
        if (dest == from) {
            m_6021_(x, y, z);
            return;
        }
        ResourceKey<Level> fromKey = from.m_46472_();
        from.removeEntity(this);
        m_6021_(x, y, z);
        dest.m_7967_(this);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerChangedDimensionEvent(this, fromKey, dest.m_46472_()));
    }

    /**
     * restoreFrom(old, keepEverything): on respawn takes over the old player's game mode, permission level and
     * Forge's "PlayerPersisted" data (and health when nothing is lost), then posts PlayerEvent.Clone.
     */
    public void m_9015_(ServerPlayer old, boolean keepEverything) {
        m_143403_(old.gameMode);
        permissionLevel = old.permissionLevel;
        if (keepEverything) m_21153_(old.m_21223_());
        if (old.getPersistentData().m_128441_("PlayerPersisted")) {
            getPersistentData().m_128365_("PlayerPersisted", old.getPersistentData().m_128469_("PlayerPersisted").m_6426_());
        }
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.Clone(this, old, !keepEverything));
    }
}
