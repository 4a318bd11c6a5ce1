/*
 * After the meteor crater generator finishes building a crater, searches a small column around the
 * crater centre for a dormant sample block. It replaces the first sample found with a state chosen
 * by DormantPhenotypeSelection.roll. A static set of keys, derived from the sample position and
 * the level, makes each sample roll at most once while the set lives, even if the hook runs again
 * for the same spot.
 */
package com.obdenix.cyanapex.mixin;

import com.scout.symbiote.registry.ModBlocks;
import com.scout.symbiote.worldgen.MeteorCrashGenerator;
import com.obdenix.cyanapex.DormantPhenotypeSelection;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.structure.BoundingBox;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = MeteorCrashGenerator.class, remap = false)
public abstract class MeteorCrashAddonSamplesMixin {
	/**
	 * Thread-safe set shared by every call. add returns false for a key already present, which
	 * acts as the once-only check. Nothing shown removes entries.
	 */
	private static final Set<Long> SYMEXP$PROCESSED = ConcurrentHashMap.newKeySet();

	@Inject(method = "buildCrater(Lnet/minecraft/world/level/WorldGenLevel;" +
		"Lnet/minecraft/core/BlockPos;Lnet/minecraft/world/level/levelgen/Heightmap$Types;" +
		"Lnet/minecraft/world/level/levelgen/structure/BoundingBox;)V", at = @At("TAIL"))
	private static void symexp$rollDormantSample(
		WorldGenLevel level,
		BlockPos center,
		Heightmap.Types heightmap,
		BoundingBox bounds,
		CallbackInfo ci
	) {
		BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
		// The scan covers a 5 by 5 footprint and 65 heights (dy from -32 to 32) around center, for
		// at most 25 × 65 = 1625 block reads.
		for (int dx = -2; dx <= 2; dx++) {
			for (int dz = -2; dz <= 2; dz++) {
				for (int dy = -32; dy <= 32; dy++) {
					cursor.m_122178_(center.m_123341_() + dx, center.m_123342_() + dy, center.m_123343_() + dz);
					BlockState current = level.m_8055_(cursor);
					if (!current.m_60713_(ModBlocks.DORMANT_SAMPLE.get())) continue;
					BlockPos samplePos = cursor.m_7949_();
					// XOR of two longs from the sample position and the level. Two different pairs
					// can give the same key, and the second of them would then be treated as
					// already processed.
					long key = samplePos.m_121878_() ^ level.m_7328_();
					// A repeat key ends the whole scan rather than searching for another sample.
					if (!SYMEXP$PROCESSED.add(key)) return;
					BlockState selected = DormantPhenotypeSelection.roll(level, samplePos);
					// Writes only when roll returns a different state object, so an unchanged
					// sample causes no block update.
					if (selected != current) {
						level.m_7731_(samplePos, selected, 2);
					}
					// Only the first sample found in the scan order is handled per crater.
					return;
				}
			}
		}
	}
}
