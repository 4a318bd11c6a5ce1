package com.obdenix.cyanapex.client;

import net.minecraft.client.KeyMapping;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * The add-on's key bindings, registered on the mod bus. ApexClientEvents consumes their presses on
 * each client tick. Default keys are GLFW codes: V, G, J and K.
 */
public final class ApexKeyMappings {
    private static final String CATEGORY = "key.categories.cyanapex";
    public static final KeyMapping TOGGLE_MANTLE = new KeyMapping("key.cyanapex.toggle_mantle", 86, CATEGORY);
    public static final KeyMapping GIVE_CONTROL = new KeyMapping("key.cyanapex.give_control", 71, CATEGORY);
    public static final KeyMapping TOGGLE_CLIMBING = new KeyMapping("key.cyanapex.toggle_climbing", 74, CATEGORY);
    public static final KeyMapping KIKI_TRACKING = new KeyMapping("key.cyanapex.kiki_tracking", 75, CATEGORY);

    private ApexKeyMappings() {}

    @SubscribeEvent
    public static void onRegisterKeyMappings(RegisterKeyMappingsEvent event) {
        event.register(TOGGLE_MANTLE);
        event.register(GIVE_CONTROL);
        event.register(TOGGLE_CLIMBING);
        event.register(KIKI_TRACKING);
    }
}
