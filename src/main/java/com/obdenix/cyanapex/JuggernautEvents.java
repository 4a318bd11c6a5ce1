package com.obdenix.cyanapex;

import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * Per-tick upkeep for the Juggernaut phenotype: re-asserts its mark and keeps the natural armor
 * (juggernaut.naturalArmor) and toughness (juggernaut.naturalToughness) on while Juggernaut.
 */
public final class JuggernautEvents {
    private static final UUID ARMOR_UUID = UUID.fromString("c3a1e7d2-6b84-4f19-8e25-7d90a4b6f1c8");
    private static final UUID TOUGHNESS_UUID = UUID.fromString("9e4d2b61-f7a3-4c05-b8d9-2a6c1e5f7b30");

    private JuggernautEvents() {
    }

    @SubscribeEvent
    public static void onPlayerTick(final TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END || !(event.player instanceof ServerPlayer player)) {
            return;
        }
        if (!JuggernautState.isJuggernaut(player)) {
            // Leaving the form by any route drops the armor.
            removeNaturalArmor(player);
            return;
        }
        PhenotypeSwitch.reassert(player, JuggernautState.NBT_KEY);
        keepModifier(player, Attributes.f_22284_, ARMOR_UUID, "Juggernaut natural armor",
                ApexConfig.d("juggernaut.naturalArmor"), AttributeModifier.Operation.ADDITION);
        keepModifier(player, Attributes.f_22285_, TOUGHNESS_UUID, "Juggernaut natural toughness",
                ApexConfig.d("juggernaut.naturalToughness"), AttributeModifier.Operation.ADDITION);
    }

    public static void removeNaturalArmor(final ServerPlayer player) {
        if (player == null) {
            return;
        }
        remove(player.m_21051_(Attributes.f_22284_), ARMOR_UUID);
        remove(player.m_21051_(Attributes.f_22285_), TOUGHNESS_UUID);
    }

    /**
     * Puts the modifier on, rebuilt only when the amount has changed, so the same UUID is never
     * added twice. ReaperEvents keeps its speed bonus the same way.
     */
    static void keepModifier(final ServerPlayer player, final Attribute attribute, final UUID id, final String name,
                             final double amount, final AttributeModifier.Operation operation) {
        final AttributeInstance attr = player.m_21051_(attribute);
        if (attr == null) {
            return;
        }
        final AttributeModifier current = attr.m_22111_(id);
        if (current == null || Math.abs(current.m_22218_() - amount) > 1.0e-6) {
            if (current != null) attr.m_22130_(current);
            attr.m_22118_(new AttributeModifier(id, name, amount, operation));
        }
    }

    static void remove(final AttributeInstance attr, final UUID id) {
        if (attr != null && attr.m_22111_(id) != null) {
            attr.m_22120_(id);
        }
    }
}
