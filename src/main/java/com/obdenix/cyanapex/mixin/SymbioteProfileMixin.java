/*
 * Lets a per-profile config value replace the maximum stamina reported by SymbioteProfile. The
 * hook runs after staminaMax has computed its own result and swaps that result only when the
 * configured override is positive.
 */
package com.obdenix.cyanapex.mixin;

import com.scout.symbiote.tracker.SymbioteProfile;
import com.obdenix.cyanapex.ApexConfig;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = SymbioteProfile.class, remap = false)
public abstract class SymbioteProfileMixin {
    @Inject(method = "staminaMax()I", at = @At("RETURN"), cancellable = true)
    private void cyanapex$configuredStaminaMax(CallbackInfoReturnable<Integer> cir) {
        // The double cast through Object is the usual Mixin way to treat the mixin instance as the
        // target class.
        SymbioteProfile self = (SymbioteProfile) (Object) this;
        int override = ApexConfig.forProfile(self).staminaOverride().get();
        // Zero or a negative value means no override: 0 keeps the computed maximum, while 150
        // forces 150.
        if (override > 0) {
            cir.setReturnValue(override);
        }
    }
}
