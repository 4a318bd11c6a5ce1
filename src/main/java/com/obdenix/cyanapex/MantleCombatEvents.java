package com.obdenix.cyanapex;

public final class MantleCombatEvents {
}
