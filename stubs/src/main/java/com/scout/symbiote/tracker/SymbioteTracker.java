// Stand-in for the base mod's SymbioteTracker: server-wide saved data holding one SymbioteProfile
// per player UUID; bonding, stress and (de)serialization of the profiles.
package com.scout.symbiote.tracker;

import com.scout.symbiote.network.ModNetwork;
import com.scout.symbiote.voice.VoiceLines;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.saveddata.SavedData;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class SymbioteTracker extends SavedData {
    public static final String DATA_NAME = "symbiote_tracker";

    private final Map<UUID, SymbioteProfile> profiles = new LinkedHashMap<>();

    /** One tracker per server (kept in the overworld's data storage), whichever of its levels is passed. */
    public static SymbioteTracker get(ServerLevel level) {
        MinecraftServer server = level.m_7654_();
        ServerLevel home = server == null ? level : server.m_129783_();
        return home.m_8895_().m_164861_(SymbioteTracker::load, SymbioteTracker::new, DATA_NAME);
    }

    public SymbioteProfile peek(UUID id) {
        return profiles.get(id);
    }

    public SymbioteProfile getOrCreate(UUID id) {
        SymbioteProfile p = profiles.get(id);
        if (p == null) {
            p = new SymbioteProfile(id);
            profiles.put(id, p);
            m_77762_();
        }
        return p;
    }

    /** Bonds the player's symbiote: the stage its bond has reached, the strain, awake, full meters. No early return. */
    public static void onBond(ServerLevel level, ServerPlayer player, SymbioteStrain strain) {
        SymbioteTracker tracker = get(level);
        SymbioteProfile p = tracker.getOrCreate(player.m_20148_());
        long now = level.m_46467_();
        p.stage = SymbioteProfile.Stage.forBond(p.bond);
        p.strain = strain;
        p.bondedAt = now;
        p.dormantUntil = 0L;
        p.hunger = SymbioteProfile.MAX_HUNGER;
        p.stress = 0;
        p.livingArmorActive = false;
        p.mantleFurled = false;
        p.stamina = p.staminaMax();
        tracker.m_77762_();
        VoiceLines.sendInternal(player, "symbiote.voice." + strain.m_7912_() + "_bond", 1, 0);
        ModNetwork.syncToPlayer(level, player);
    }

    public static void adjustStress(ServerLevel level, ServerPlayer player, int amount, String reason) {
        SymbioteTracker tracker = get(level);
        SymbioteProfile p = tracker.peek(player.m_20148_());
        if (p == null || !p.stage.isBonded()) return;
        p.addStress(amount);
        tracker.m_77762_();
    }

    public static SymbioteTracker load(CompoundTag tag) {
        SymbioteTracker tracker = new SymbioteTracker();
        for (String key : tag.m_128431_()) {
            CompoundTag t = tag.m_128469_(key);
            SymbioteProfile p = new SymbioteProfile(UUID.fromString(key));
            p.stage = SymbioteProfile.Stage.valueOf(t.m_128461_("stage"));
            String s = t.m_128461_("strain");
            p.strain = s.isEmpty() ? null : SymbioteStrain.valueOf(s);
            p.stamina = t.m_128451_("stamina");
            p.bond = t.m_128451_("bond");
            p.trust = t.m_128451_("trust");
            p.stress = t.m_128451_("stress");
            p.hunger = t.m_128451_("hunger");
            p.livingArmorActive = t.m_128471_("armor");
            p.mantleFurled = t.m_128471_("furled");
            p.bondedAt = t.m_128454_("bondedAt");
            p.dormantUntil = t.m_128454_("dormantUntil");
            tracker.profiles.put(p.owner, p);
        }
        return tracker;
    }
}
