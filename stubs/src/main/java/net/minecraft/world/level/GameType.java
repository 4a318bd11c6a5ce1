// Stand-in for Minecraft 1.20.1's GameType: game modes and the abilities each one grants (as vanilla).
package net.minecraft.world.level;

import net.minecraft.world.entity.player.Abilities;

public enum GameType {
    SURVIVAL, CREATIVE, ADVENTURE, SPECTATOR;

    /** updatePlayerAbilities */
    public void m_46398_(Abilities a) {
        if (this == CREATIVE) {
            a.f_35936_ = true;
            a.f_35937_ = true;
            a.f_35934_ = true;
        } else if (this == SPECTATOR) {
            a.f_35936_ = true;
            a.f_35937_ = false;
            a.f_35934_ = true;
            a.f_35935_ = true;
        } else {
            a.f_35936_ = false;
            a.f_35937_ = false;
            a.f_35934_ = false;
            a.f_35935_ = false;
        }
    }
}
