// Stand-in for the base mod's ModBlocks: its block register (the dormant sample).
package com.scout.symbiote.registry;

import com.scout.symbiote.block.DormantSampleBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModBlocks {
    public static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(ForgeRegistries.BLOCKS, "symbiote");
    public static final RegistryObject<DormantSampleBlock> DORMANT_SAMPLE = BLOCKS.register("dormant_sample",
            () -> new DormantSampleBlock(BlockBehaviour.Properties.m_284310_()));
}
