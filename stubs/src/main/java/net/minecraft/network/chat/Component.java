// Stand-in for Minecraft 1.20.1's chat Component: literal text.
package net.minecraft.network.chat;

import com.mojang.brigadier.Message;

public interface Component extends Message {
    /** literal(text) */
    static MutableComponent m_237113_(String text) {
        return new MutableComponent(text);
    }
}
