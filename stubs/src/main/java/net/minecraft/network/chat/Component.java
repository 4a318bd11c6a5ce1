// Stand-in for Minecraft 1.20.1's chat Component: literal and translatable text with appended siblings.
package net.minecraft.network.chat;

import com.mojang.brigadier.Message;

public interface Component extends Message {
    /** literal(text) */
    static MutableComponent m_237113_(String text) {
        return new MutableComponent(text, null);
    }

    /** translatable(key): no language table here, so the text is the key itself */
    static MutableComponent m_237115_(String key) {
        return new MutableComponent(null, key);
    }
}
