/*
 * Blocks predator voice lines for Biohazard hosts at the start of sendInternal. A line still plays
 * if control has been granted or the takeover flag is set in the player's persistent data.
 */
package com.obdenix.cyanapex.mixin;

import com.scout.symbiote.voice.VoiceLines;
import com.obdenix.cyanapex.BiohazardState;
import com.obdenix.cyanapex.ControlGrantState;

import net.minecraft.server.level.ServerPlayer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Biohazard only plays predator voice lines once control has been granted or
 * a takeover is active.
 */
@Mixin(value = VoiceLines.class, remap = false)
public abstract class VoiceLinesBiohazardMixin {

    @Inject(method = "sendInternal(Lnet/minecraft/server/level/ServerPlayer;Ljava/lang/String;II)V",
            at = @At("HEAD"), cancellable = true)
    private static void biohazard$chillPredatorVoice(ServerPlayer player, String key, int tone, int variant, CallbackInfo ci) {
        // Other phenotypes, null keys and keys without the predator prefix pass through untouched.
        if (!BiohazardState.isBiohazard(player) || key == null || !key.startsWith("symbiote.voice.predator_")) return;
        boolean violent = ControlGrantState.isGranted(player)
                || player.getPersistentData().m_128471_("biohazard_takeover_active");
        // Either condition is enough to let the line play.
        if (!violent) {
            ci.cancel();
        }
    }
}
