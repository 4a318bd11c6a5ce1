/*
 * Rewrites the distance that SymbioteArmsController.validate stores into local slot 6, so the rest
 * of validate works with a value adjusted by ApexConfig for this player and profile instead of the
 * raw measured one.
 */
package com.obdenix.cyanapex.mixin;

import com.scout.symbiote.ability.SymbioteArmsController;
import com.scout.symbiote.tracker.SymbioteProfile;
import com.obdenix.cyanapex.ApexConfig;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

@Mixin(value = SymbioteArmsController.class, remap = false)
public abstract class SymbioteArmsControllerRangeMixin {
    @ModifyVariable(
            method = "validate(Lnet/minecraft/server/level/ServerPlayer;Lcom/scout/symbiote/tracker/SymbioteProfile;ILnet/minecraft/world/phys/Vec3;)Z",
            at = @At("STORE"),
            index = 6
    )
    private static double cyanapex$armReach(double actualDistance, ServerPlayer player,
                                            SymbioteProfile profile, int slot, Vec3 target) {
        // Passes the stored value, the player, the profile and a fixed 8.0 to ApexConfig; whatever
        // comes back replaces the local for every later read inside validate.
        return ApexConfig.adjustedMeasuredDistance(player, profile, actualDistance, 8.0);
    }
}
