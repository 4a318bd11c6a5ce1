/*
 * Both hooks run on the client and rely on ApexClientUtil's checks of which preset the local
 * player uses. pretty is caught at HEAD: when a preset check passes and the incoming name matches
 * that preset's base strain, the original is cancelled with a combined label; otherwise the
 * original formatting runs unchanged. The hook at TAIL of m_88315_ calls FaesaralStatusDetails
 * after the screen's own drawing, so its output is drawn over it.
 */
package com.obdenix.cyanapex.mixin;

import com.obdenix.cyanapex.client.ApexClientUtil;
import com.obdenix.cyanapex.client.FaesaralStatusDetails;

import net.minecraft.client.gui.GuiGraphics;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Shows the local preset's name next to its base strain name on the status
 * screen and draws extra status details after the screen renders.
 */
@Mixin(targets = "com.scout.symbiote.client.SymbioteStatusScreen", remap = false)
public abstract class SymbioteStatusScreenMixin {
    /**
     * Cancellable because setReturnValue both supplies the label and skips the original pretty;
     * when no branch matches, nothing is set and the original runs.
     */
    @Inject(
            method = "pretty(Ljava/lang/String;)Ljava/lang/String;",
            at = @At("HEAD"),
            cancellable = true
    )
    private static void cyanapex$pretty(String in, CallbackInfoReturnable<String> cir) {
        // Branches are tested in order and the first true one wins. Many presets share PREDATOR,
        // so if several local checks were true at once the earlier branch decides, for example
        // Nyctus before Biohazard. Matching ignores case, so "predator" matches as well as
        // "PREDATOR".
        if (ApexClientUtil.isLocalVespera() && "GUARDIAN".equalsIgnoreCase(in)) {
            cir.setReturnValue("Guardian | Vespera");
        } else if (ApexClientUtil.isLocalNyctus() && "PREDATOR".equalsIgnoreCase(in)) {
            cir.setReturnValue("Predator | Nyctus");
        } else if (ApexClientUtil.isLocalVeyl() && "ROYAL".equalsIgnoreCase(in)) {
            cir.setReturnValue("Royal | Veyl");
        } else if (ApexClientUtil.isLocalNoctyra() && "SHADOW".equalsIgnoreCase(in)) {
            cir.setReturnValue("Shadow | Noctyra");
        } else if (ApexClientUtil.isLocalBiohazard() && "PREDATOR".equalsIgnoreCase(in)) {
            cir.setReturnValue("Predator | Biohazard");
        } else if (ApexClientUtil.isLocalJuggernaut() && "PREDATOR".equalsIgnoreCase(in)) {
            cir.setReturnValue("Predator | Juggernaut");
        } else if (ApexClientUtil.isLocalNexus() && "GUARDIAN".equalsIgnoreCase(in)) {
            cir.setReturnValue("Guardian | Nexus");
        } else if (ApexClientUtil.isLocalRook() && "PREDATOR".equalsIgnoreCase(in)) {
            // The label follows the string written here, not the name of the check: the Rook check
            // shows Blight, and below it the Rayquaza check shows Hyperion and the Apex check
            // shows Faesaral.
            cir.setReturnValue("Predator | Blight");
        } else if (ApexClientUtil.isLocalStrawberry() && "PREDATOR".equalsIgnoreCase(in)) {
            cir.setReturnValue("Predator | Strawberry");
        } else if (ApexClientUtil.isLocalReaper() && "PREDATOR".equalsIgnoreCase(in)) {
            cir.setReturnValue("Predator | Reaper");
        } else if (ApexClientUtil.isLocalRayquaza() && "SHADOW".equalsIgnoreCase(in)) {
            cir.setReturnValue("Shadow | Hyperion");
        } else if (ApexClientUtil.isLocalTenacity() && "PREDATOR".equalsIgnoreCase(in)) {
            cir.setReturnValue("Predator | Tenacity");
        } else if (ApexClientUtil.isLocalVexren() && "PREDATOR".equalsIgnoreCase(in)) {
            cir.setReturnValue("Predator | Vexren");
        } else if (ApexClientUtil.isLocalViridian() && "PREDATOR".equalsIgnoreCase(in)) {
            cir.setReturnValue("Predator | Viridian");
        } else if (ApexClientUtil.isLocalApex() && "PREDATOR".equalsIgnoreCase(in)) {
            cir.setReturnValue("Predator | Faesaral");
        } else if (ApexClientUtil.isLocalMaeve() && "ROYAL".equalsIgnoreCase(in)) {
            cir.setReturnValue("Royal | Maeve");
        } else if (ApexClientUtil.isLocalPlasma() && "ROYAL".equalsIgnoreCase(in)) {
            cir.setReturnValue("Royal | Plasma");
        } else if (ApexClientUtil.isLocalKiko() && "GUARDIAN".equalsIgnoreCase(in)) {
            cir.setReturnValue("Guardian | Kiko");
        }
    }

    @Inject(
            method = "m_88315_(Lnet/minecraft/client/gui/GuiGraphics;IIF)V",
            at = @At("TAIL")
    )
    private void cyanapex$faesaralDetails(GuiGraphics graphics, int mouseX,
                                           int mouseY, float partialTick,
                                           CallbackInfo ci) {
        // No preset check is made here; the call happens on every pass through this method.
        FaesaralStatusDetails.render(graphics);
    }
}
