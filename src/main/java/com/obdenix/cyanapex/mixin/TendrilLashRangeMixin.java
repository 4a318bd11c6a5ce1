/*
 * Rewrites the range value that TendrilLash.fire stores, passing it with the player and profile
 * through ApexConfig.adjustedAbilityRange, which gives the value fire then uses.
 */
package com.obdenix.cyanapex.mixin;

/** Adjusts the tendril lash range through ApexConfig. */
@org.spongepowered.asm.mixin.Mixin(value = com.scout.symbiote.ability.TendrilLash.class, remap = false)
public abstract class TendrilLashRangeMixin {

    /**
     * STORE with index 6 hits each store into local slot 6 of the static fire method; slots 0 to 2
     * hold its parameters, so this is a local computed inside fire.
     */
    @org.spongepowered.asm.mixin.injection.ModifyVariable(
        method = "fire(Lnet/minecraft/server/level/ServerPlayer;"
               + "Lnet/minecraft/server/level/ServerLevel;"
               + "Lcom/scout/symbiote/tracker/SymbioteProfile;)V",
        at = @org.spongepowered.asm.mixin.injection.At("STORE"), index = 6)
    private static double cyanapex$range(double original, net.minecraft.server.level.ServerPlayer player,
            net.minecraft.server.level.ServerLevel level,
            com.scout.symbiote.tracker.SymbioteProfile profile) {
        return com.obdenix.cyanapex.ApexConfig.adjustedAbilityRange(player, profile, original);
    }
}
