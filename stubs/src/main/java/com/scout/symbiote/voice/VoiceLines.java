// Stand-in for the base mod's VoiceLines: the symbiote "speaks" to its host as chat text. Keyed lines
// ("symbiote.voice.<strain>_<event>") are resolved from a small table and all go through sendInternal.
package com.scout.symbiote.voice;

import com.scout.symbiote.tracker.SymbioteStrain;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

import java.util.Map;

public class VoiceLines {
    public static final String PREFIX = "symbiote.voice.";

    private static final Map<String, String[]> LINES = Map.ofEntries(
            Map.entry("bond", new String[]{"We are one now.", "Your blood is warm. We stay."}),
            Map.entry("walk", new String[]{"This way. Walk.", "Our legs now."}),
            Map.entry("seize", new String[]{"Be still. I have the body.", "Sleep. I will steer."}),
            Map.entry("release", new String[]{"Your body again.", "Take it back."}),
            Map.entry("slam", new String[]{"Down!", "Crush it."}),
            Map.entry("hungry", new String[]{"Hungry...", "Feed us."}),
            Map.entry("dormant", new String[]{"Too weak... sleeping.", "Starving. Going quiet."}),
            Map.entry("restless", new String[]{"Let us move.", "Stillness itches."}),
            Map.entry("curious", new String[]{"What is that?", "Closer. Let us see."}),
            Map.entry("defy", new String[]{"No.", "Not now. Not for you."}),
            Map.entry("armor", new String[]{"Covering you.", "Skin of ours."}),
            Map.entry("override", new String[]{"You are dying. My turn.", "Enough. I take over."}),
            Map.entry("feed", new String[]{"Mm. Better.", "More."}));

    public static void sendLiteral(ServerPlayer player, String text, int tone) {
        player.m_213846_(Component.m_237113_(text));
    }

    /** Sends the line for a voice key; tone 0 (calm) .. 4 (hostile) and the variant pick the wording. */
    public static void sendInternal(ServerPlayer player, String key, int tone, int variant) {
        player.m_213846_(Component.m_237113_(resolve(key, variant)));
    }

    public static void say(ServerPlayer player, SymbioteStrain strain, String event, int tone) {
        sendInternal(player, PREFIX + (strain == null ? "symbiote" : strain.m_7912_()) + "_" + event, tone,
                player.m_217043_().m_188503_(2));
    }

    public static String resolve(String key, int variant) {
        if (key == null) return "";
        String rest = key.startsWith(PREFIX) ? key.substring(PREFIX.length()) : key;
        int us = rest.indexOf('_');
        String[] lines = LINES.get(us < 0 ? rest : rest.substring(us + 1));
        if (lines == null) return key;
        return lines[Math.floorMod(variant, lines.length)];
    }
}
