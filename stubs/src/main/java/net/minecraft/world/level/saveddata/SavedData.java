// Stand-in for Minecraft 1.20.1's SavedData: level data with a dirty flag (kept by DimensionDataStorage).
package net.minecraft.world.level.saveddata;

public abstract class SavedData {
    private boolean dirty;

    /** setDirty() */
    public void m_77762_() {
        dirty = true;
    }

    /** isDirty */
    public boolean m_77764_() {
        return dirty;
    }
}
