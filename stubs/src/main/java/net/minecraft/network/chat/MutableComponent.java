// Stand-in for Minecraft 1.20.1's MutableComponent: a component of literal text.
package net.minecraft.network.chat;

public class MutableComponent implements Component {
    private final String literal;

    MutableComponent(String literal) {
        this.literal = literal;
    }

    @Override
    public String getString() {
        return literal;
    }

    @Override
    public String toString() {
        return getString();
    }
}
