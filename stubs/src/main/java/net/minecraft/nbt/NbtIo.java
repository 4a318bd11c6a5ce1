// Stand-in for Minecraft 1.20.1's NbtIo: binary NBT of a root compound (type byte, empty name, payload).
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public final class NbtIo {
    private NbtIo() {
    }

    /** write(CompoundTag, DataOutput) */
    public static void m_128941_(CompoundTag tag, DataOutput out) throws IOException {
        out.writeByte(Tag.TAG_COMPOUND);
        out.writeUTF("");
        tag.m_6434_(out);
    }

    /** read(DataInput) */
    public static CompoundTag m_128928_(DataInput in) throws IOException {
        byte id = in.readByte();
        // The stub throws as soon as it reads the type byte, while the game reads the whole root
        // tag first and then throws with the same message.
        if (id != Tag.TAG_COMPOUND) throw new IOException("Root tag must be a named compound tag");
        in.readUTF();
        return (CompoundTag) readPayload(id, in);
    }

    static Tag readPayload(byte id, DataInput in) throws IOException {
        return switch (id) {
            case Tag.TAG_COMPOUND -> CompoundTag.read(in);
            case Tag.TAG_LIST -> ListTag.read(in);
            default -> ValueTag.read(id, in);
        };
    }
}
