/*
 * Picks the dormant sample block state a generated sample holds, using a weighted roll seeded from
 * the level and the sample's position, so the same spot always yields the same phenotype. Four
 * clamped config weights expand into 23 outcomes: five base strains, sixteen common addons, Veyl
 * and Faesaral. The percent helpers report shares of the same total.
 */
package com.obdenix.cyanapex;

import com.scout.symbiote.block.DormantSampleBlock;
import com.scout.symbiote.registry.ModBlocks;
import com.scout.symbiote.tracker.SymbioteStrain;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Picks which named phenotype a passive Dormant Sample contains. Deterministic per sample
 * position for a given world seed.
 *
 * <p>The five base strains, the common addon phenotypes, Faesaral and Veyl each
 * have configurable weights under {@code dormantGeneration}; each outcome's
 * chance is its weight divided by the sum of all weights.
 */
public final class DormantPhenotypeSelection {
    private DormantPhenotypeSelection() {
    }

    /**
     * Negative config values are clamped to 0, which removes those outcomes without shifting the
     * others' ranges.
     */
    private static int baseWeight() {
        return Math.max(0, ApexConfig.i("dormantGeneration.baseStrainWeight"));
    }

    private static int commonWeight() {
        return Math.max(0, ApexConfig.i("dormantGeneration.commonAddonWeight"));
    }

    private static int faesaralWeight() {
        return Math.max(0, ApexConfig.i("dormantGeneration.faesaralWeight"));
    }

    private static int veylWeight() {
        return Math.max(0, ApexConfig.i("dormantGeneration.veylWeight"));
    }

    /**
     * 5 and 16 are the counts of base and common outcomes walked in roll(). The floor of 1 keeps
     * the bound positive when every weight is 0; then the roll is 0, every range check fails and
     * the result is always Faesaral.
     */
    private static int totalWeight() {
        return Math.max(1, 5 * baseWeight() + 16 * commonWeight() + faesaralWeight() + veylWeight());
    }

    public static BlockState roll(final WorldGenLevel level, final BlockPos samplePos) {
        // The level value, the packed position and a fixed constant are combined by XOR, so the
        // same inputs always give the same seed and therefore the same roll.
        final long seed = level.m_7328_() ^ samplePos.m_121878_() ^ 0x5A17C0FFEE4D1234L;
        final RandomSource random = RandomSource.m_216335_(seed);
        // Walk the weighted outcomes in order: the 5 base strains, the common
        // addon phenotypes, then Veyl; whatever remains falls to Faesaral.
        int roll = random.m_188503_(totalWeight());
        // Example with base 10, common 5, Veyl 3, Faesaral 2: the total is 50 + 80 + 3 + 2 = 135.
        // A roll of 57 passes the five base ranges (leaving 7), misses Plasma (7 is not under 5,
        // leaving 2) and lands on Kiko. Rolls 130 to 132 give Veyl and 133 to 134 give Faesaral.
        final int w = baseWeight();
        final int c = commonWeight();
        BlockState state;
        state = takeBase(roll, w, SymbioteStrain.GUARDIAN);
        if (state != null) return state;
        roll -= w;
        state = takeBase(roll, w, SymbioteStrain.PREDATOR);
        if (state != null) return state;
        roll -= w;
        state = takeBase(roll, w, SymbioteStrain.SHADOW);
        if (state != null) return state;
        roll -= w;
        state = takeBase(roll, w, SymbioteStrain.SCULK);
        if (state != null) return state;
        roll -= w;
        state = takeBase(roll, w, SymbioteStrain.ROYAL);
        if (state != null) return state;
        roll -= w;
        if (roll < c) return AddonDormantSamples.PLASMA.get().m_49966_();
        roll -= c;
        if (roll < c) return AddonDormantSamples.KIKO.get().m_49966_();
        roll -= c;
        if (roll < c) return AddonDormantSamples.VIRIDIAN.get().m_49966_();
        roll -= c;
        if (roll < c) return AddonDormantSamples.MAEVE.get().m_49966_();
        roll -= c;
        if (roll < c) return AddonDormantSamples.VEXREN.get().m_49966_();
        roll -= c;
        if (roll < c) return AddonDormantSamples.TENACITY.get().m_49966_();
        roll -= c;
        if (roll < c) return AddonDormantSamples.RAYQUAZA.get().m_49966_();
        roll -= c;
        if (roll < c) return AddonDormantSamples.REAPER.get().m_49966_();
        roll -= c;
        if (roll < c) return AddonDormantSamples.STRAWBERRY.get().m_49966_();
        roll -= c;
        if (roll < c) return AddonDormantSamples.ROOK.get().m_49966_();
        roll -= c;
        if (roll < c) return AddonDormantSamples.NEXUS.get().m_49966_();
        roll -= c;
        if (roll < c) return AddonDormantSamples.JUGGERNAUT.get().m_49966_();
        roll -= c;
        if (roll < c) return AddonDormantSamples.BIOHAZARD.get().m_49966_();
        roll -= c;
        if (roll < c) return AddonDormantSamples.NOCTYRA.get().m_49966_();
        roll -= c;
        if (roll < c) return AddonDormantSamples.NYCTUS.get().m_49966_();
        roll -= c;
        if (roll < c) return AddonDormantSamples.VESPERA.get().m_49966_();
        roll -= c;
        // Faesaral needs no check: it takes the last faesaralWeight() values of the range, or
        // everything when all weights are 0.
        if (roll < veylWeight()) return AddonDormantSamples.VEYL.get().m_49966_();
        return AddonDormantSamples.FAESARAL.get().m_49966_();
    }

    /**
     * Returns the base sample's default state with STRAIN set, or null so roll() subtracts w and
     * tries the next strain.
     */
    private static BlockState takeBase(final int roll, final int w, final SymbioteStrain strain) {
        return roll < w
                ? ModBlocks.DORMANT_SAMPLE.get().m_49966_().m_61124_(DormantSampleBlock.STRAIN, strain)
                : null;
    }

    /**
     * Share of a single common outcome, not of all sixteen together; with the example weights this
     * is 100 × 5 / 135 ≈ 3.7%.
     */
    public static double commonOutcomePercent() {
        return 100.0 * commonWeight() / totalWeight();
    }

    public static double faesaralPercent() {
        return 100.0 * faesaralWeight() / totalWeight();
    }

    public static double veylPercent() {
        return 100.0 * veylWeight() / totalWeight();
    }
}
