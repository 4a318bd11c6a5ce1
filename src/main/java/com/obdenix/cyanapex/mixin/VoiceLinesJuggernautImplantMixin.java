/*
 * Filters voice lines at the start of sendInternal. A pending Juggernaut implant silences every
 * line, while an active Juggernaut host loses only the predator lines.
 */
package com.obdenix.cyanapex.mixin;

import com.scout.symbiote.voice.VoiceLines;
import com.obdenix.cyanapex.JuggernautState;
import com.obdenix.cyanapex.PendingDormantPhenotype;

import net.minecraft.server.level.ServerPlayer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Silences all voice lines while the Juggernaut implant is pending, and
 * predator voice lines for Juggernaut hosts.
 */
@Mixin(value = VoiceLines.class, remap = false)
public abstract class VoiceLinesJuggernautImplantMixin {

    @Inject(method = "sendInternal(Lnet/minecraft/server/level/ServerPlayer;Ljava/lang/String;II)V",
            at = @At("HEAD"), cancellable = true)
    private static void cyanapex$quietJuggernautImplant(ServerPlayer player, String key, int tone, int variant, CallbackInfo ci) {
        // This check comes first and ignores the key, so even a null key is cancelled while the
        // implant is pending.
        if (PendingDormantPhenotype.isPending(player, "juggernaut")) {
            ci.cancel();
            return;
        }
        // Unlike the Biohazard rule, no grant or takeover lets predator lines through here.
        if (!JuggernautState.isJuggernaut(player) || key == null || !key.startsWith("symbiote.voice.predator_")) return;
        ci.cancel();
    }
}
