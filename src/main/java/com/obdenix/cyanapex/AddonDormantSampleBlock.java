/*
 * A dormant-sample block for one addon phenotype. It keeps the phenotype id and its parent strain,
 * writes that strain into STRAIN while it is being constructed, and creates no block entity.
 */
package com.obdenix.cyanapex;

import com.scout.symbiote.block.DormantSampleBlock;
import com.scout.symbiote.tracker.SymbioteStrain;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public final class AddonDormantSampleBlock extends DormantSampleBlock {
    private final String phenotypeId;
    private final SymbioteStrain parentStrain;

    public AddonDormantSampleBlock(BlockBehaviour.Properties properties, SymbioteStrain parentStrain, String phenotypeId) {
        super(properties);
        this.parentStrain = parentStrain;
        this.phenotypeId = phenotypeId;
        m_49959_(m_49966_().m_61124_(STRAIN, parentStrain));
    }

    public String phenotypeId() {
        return phenotypeId;
    }

    public SymbioteStrain parentStrain() {
        return parentStrain;
    }

    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        // Every position and state gets null here, so placing this block yields no block entity.
        return null;
    }
}
