/*
 * Both hooks catch each store into local slot 2 of their target method and return
 * ApexConfig.adjustedAbilityRange for the player in its place. Because both methods are static
 * with the player and level in slots 0 and 1, slot 2 is the first local after the parameters. Each
 * later read of the range in either method therefore sees the adjusted value.
 */
package com.obdenix.cyanapex.mixin;

import com.scout.symbiote.ability.SymbioteFeedingHunt;
import com.obdenix.cyanapex.ApexConfig;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

/*
 * Adjusts the search range used by pickConsumeTarget and pickPrey through the
 * configured ability range.
 */
@Mixin(value = SymbioteFeedingHunt.class, remap = false)
public abstract class SymbioteFeedingHuntRangeMixin {
    @ModifyVariable(
            method = "pickConsumeTarget(Lnet/minecraft/server/level/ServerPlayer;Lnet/minecraft/server/level/ServerLevel;)Lnet/minecraft/world/entity/LivingEntity;",
            at = @At("STORE"),
            index = 2
    )
    private static double cyanapex$consumeSearchRange(double original, ServerPlayer player,
                                                      ServerLevel level) {
        // Mixin requires the target's parameters to be listed after the captured local, which is
        // why the level appears in the signature even though only the player is passed on.
        return ApexConfig.adjustedAbilityRange(player, original);
    }

    @ModifyVariable(
            method = "pickPrey(Lnet/minecraft/server/level/ServerPlayer;Lnet/minecraft/server/level/ServerLevel;)Lnet/minecraft/world/entity/LivingEntity;",
            at = @At("STORE"),
            index = 2
    )
    private static double cyanapex$preySearchRange(double original, ServerPlayer player,
                                                   ServerLevel level) {
        // Uses the same adjustment as the consume search, so for a given player both ranges scale
        // the same way.
        return ApexConfig.adjustedAbilityRange(player, original);
    }
}
