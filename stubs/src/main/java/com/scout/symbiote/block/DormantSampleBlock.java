// Stand-in for the base mod's DormantSampleBlock: a dormant symbiote sample of one strain (STRAIN block
// state). Using it runs the bonding ritual: the sample is consumed and the player bonds the same tick.
// Its block entity keeps the sample's ambient hum (the "permanent loop") until released.
package com.scout.symbiote.block;

import com.scout.symbiote.tracker.SymbioteProfile;
import com.scout.symbiote.tracker.SymbioteStrain;
import com.scout.symbiote.tracker.SymbioteTracker;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.phys.BlockHitResult;

import java.util.Set;

public class DormantSampleBlock extends BaseEntityBlock {
    public static final EnumProperty<SymbioteStrain> STRAIN = EnumProperty.m_61587_("strain", SymbioteStrain.class);
    public static final BlockEntityType<SampleEntity> SAMPLE_ENTITY = new BlockEntityType<>(SampleEntity::new, Set.of(), null);

    public DormantSampleBlock(BlockBehaviour.Properties properties) {
        super(properties);
        m_49959_(m_49966_().m_61124_(STRAIN, SymbioteStrain.PREDATOR));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(STRAIN);
    }

    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new SampleEntity(pos, state);
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        if (level instanceof ServerLevel sl && player instanceof ServerPlayer sp) {
            triggerRitual(sp, sl, pos, state.m_61143_(STRAIN));
        }
        return InteractionResult.SUCCESS;
    }

    /** Bonds the player to the sample's strain and consumes the sample; refused if the player already has a symbiote. */
    public void triggerRitual(ServerPlayer player, ServerLevel level, BlockPos pos, SymbioteStrain strain) {
        SymbioteProfile existing = SymbioteTracker.get(level).peek(player.m_20148_());
        if (existing != null && existing.stage.isBonded()) {
            player.m_213846_(Component.m_237113_("The sample stirs, but your symbiote keeps it away."));
            return;
        }
        SymbioteTracker.onBond(level, player, strain);
        releasePermanentLoops(level, pos);
        level.m_46961_(pos, false);
    }

    /** Stops the sample's ambient hum at that position. */
    public static void releasePermanentLoops(ServerLevel level, BlockPos pos) {
        if (level.m_7702_(pos) instanceof SampleEntity sample) sample.humming = false;
    }

    public static class SampleEntity extends BlockEntity {
        private boolean humming = true;

        public SampleEntity(BlockPos pos, BlockState state) {
            super(SAMPLE_ENTITY, pos, state);
        }
    }
}
