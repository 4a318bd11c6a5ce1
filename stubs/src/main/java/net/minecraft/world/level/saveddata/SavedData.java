// Stand-in for Minecraft 1.20.1's SavedData: level data kept by DimensionDataStorage. Nothing goes to disk here, so
// marking it dirty changes nothing.
package net.minecraft.world.level.saveddata;

public abstract class SavedData {
    /** setDirty() */
    public void m_77762_() {
    }
}
