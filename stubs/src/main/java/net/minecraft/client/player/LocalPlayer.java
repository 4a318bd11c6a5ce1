// Stand-in for Minecraft 1.20.1's LocalPlayer: the client's own player. In the single-process host it mirrors the
// server player it was made from (same profile, so the same UUID and name).
package net.minecraft.client.player;

import net.minecraft.server.level.ServerPlayer;

public class LocalPlayer extends AbstractClientPlayer {
    private final ServerPlayer serverPlayer;

    /** Host hook: the client-side player of this server player. */
    public LocalPlayer(ServerPlayer serverPlayer) {
        super(serverPlayer.m_9236_(), serverPlayer.m_20183_(), 0.0F, serverPlayer.m_36316_());
        this.serverPlayer = serverPlayer;
    }

    /** Host hook: the server player this client player stands for. */
    public ServerPlayer serverPlayer() {
        return serverPlayer;
    }
}
