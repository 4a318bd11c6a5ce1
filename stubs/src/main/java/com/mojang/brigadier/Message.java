// Stand-in for Brigadier's Message: text carried by a command error (Minecraft's Component implements it).
package com.mojang.brigadier;

public interface Message {
    String getString();
}
