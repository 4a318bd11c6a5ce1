// Stand-in for Minecraft 1.20.1's ItemEntity: a dropped stack lying in the level; it vanishes when its stack is empty.
package net.minecraft.world.entity.item;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ItemEntity extends Entity {
    private ItemStack item = ItemStack.f_41583_;

    public ItemEntity(EntityType<? extends ItemEntity> type, Level level) {
        super(type, level);
    }

    public ItemEntity(Level level, double x, double y, double z, ItemStack stack) {
        this(EntityType.ITEM, level);
        m_6021_(x, y, z);
        item = stack;
    }

    /** getItem */
    public ItemStack m_32055_() {
        return item;
    }

    /** setItem */
    public void m_32045_(ItemStack stack) {
        item = stack;
    }

    @Override
    public void m_8119_() {
        if (item.m_41619_()) m_146870_();
    }

    @Override
    public String toString() {
        return "ItemEntity[" + item + "/" + m_19879_() + "]";
    }
}
