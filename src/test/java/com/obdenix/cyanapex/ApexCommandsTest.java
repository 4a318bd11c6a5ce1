/*
 * Checks the debug Xtype and summon commands against the name lists ApexCommands holds, read by
 * reflection so the test follows whatever those lists contain. For every type name and alias,
 * Xtype must reply with a labelled message and leave the same flag list on the player, in the
 * profile marks and in the UUID cache, while the profile strain follows the type's parent strain.
 * Summon must place each sample at the source with the right strain and block, move to the next
 * free spot when the source is taken, and fail when none is left. A rejected name must leave all
 * flag stores untouched.
 */
package com.obdenix.cyanapex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.scout.symbiote.block.DormantSampleBlock;
import com.scout.symbiote.registry.ModBlocks;
import com.scout.symbiote.tracker.SymbioteProfile;
import com.scout.symbiote.tracker.SymbioteStrain;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.host.GameHost;

import org.junit.jupiter.api.Test;

class ApexCommandsTest {
    /** Each phenotype's parent strain, in the order of ApexCommands' names and TestGame.FLAGS. */
    private static final List<String> STRAINS = List.of("Predator", "Royal", "Guardian", "Predator", "Royal", "Predator",
            "Predator", "Shadow", "Predator", "Predator", "Predator", "Guardian", "Predator", "Predator", "Shadow", "Royal",
            "Predator", "Guardian");
    /** Other spellings Xtype takes, with the name each stands for. */
    private static final Map<String, String> ALIASES = Map.of("Cyan Apex", "faesaral", "Cyan-Apex", "faesaral",
            "cyanapex", "faesaral", "apex", "faesaral", "rook", "blight", "kiki", "kiko", "rayquaza", "hyperion",
            "NEXUS", "nexus");
    /**
     * The summon position every success message reports as 0, 64, 0.
     */
    private static final BlockPos SOURCE = new BlockPos(0, 64, 0);

    @Test
    void xtypeSetsEachTypeOnItsOwnAndRejectsAnUnknownOne() throws Exception {
        GameHost host = TestGame.host();
        ServerPlayer steve = host.join("Steve");
        List<String> types = accepted("TYPES");
        List<String> names = new ArrayList<>(types);
        names.addAll(ALIASES.keySet());
        SymbioteStrain strain = null;
        for (String name : names) {
            // Aliases are mapped to their canonical name before the lookup; a plain type name maps
            // to itself.
            int i = types.indexOf(ALIASES.getOrDefault(name, name));
            // TYPES holds one entry past the 18 strains, which this index treats as none; i == 18
            // expects "set to none." and empty flag lists.
            boolean none = i == STRAINS.size();
            host.console.clearMessages();
            assertEquals(1, host.run("/symbiote debug Xtype Steve " + name), name);
            assertEquals(List.of("Addon symbiote type for Steve set to " + (none ? "none" : label(types, i)) + "."),
                    host.console.getMessageTexts());
            List<String> set = none ? List.of() : List.of(TestGame.FLAGS[i]);
            SymbioteProfile profile = TestGame.profile(steve);
            assertEquals(set, TestGame.flags(steve), name);
            assertEquals(set, TestGame.marks(profile), name);
            assertEquals(set, TestGame.cached(steve.m_20148_()), name);
            // "none" keeps the strain of the type before it.
            strain = none ? strain : SymbioteStrain.valueOf(STRAINS.get(i).toUpperCase(Locale.ROOT));
            assertEquals(strain, profile.strain, name);
        }

        // A typed prefix is completed from the type names.
        var dispatcher = host.commands.m_82094_();
        String typed = "symbiote debug Xtype Steve ma";
        // Completion is expected to offer only maeve for the prefix ma.
        assertEquals(List.of("maeve"), dispatcher.getCompletionSuggestions(dispatcher.parse(typed, host.console), typed.length())
                .join().getList().stream().map(suggestion -> suggestion.getText()).toList());

        List<String> before = TestGame.flags(steve);
        host.console.clearMessages();
        assertEquals(0, host.run("/symbiote debug Xtype Steve venom"));
        // The error lists just the first 18 names, leaving the none entry out, and the message
        // appends ", or none" itself.
        assertEquals(List.of("Unknown addon symbiote 'venom'. Use " + String.join(", ", types.subList(0, STRAINS.size()))
                + ", or none."), host.console.getMessageTexts());
        // The failed command must leave all three flag stores exactly as they were.
        assertEquals(before, TestGame.flags(steve));
        assertEquals(before, TestGame.marks(TestGame.profile(steve)));
        assertEquals(before, TestGame.cached(steve.m_20148_()));
    }

    @Test
    void summonPlacesEachSampleAtTheSource() throws Exception {
        GameHost host = TestGame.host();
        ServerLevel level = host.console.m_81372_();
        List<String> types = accepted("TYPES");
        for (String name : accepted("SUMMON_TYPES")) {
            int i = types.indexOf(name);
            host.console.clearMessages();
            assertEquals(1, host.run("/symbiote summon " + name), name);
            // A summon name absent from TYPES (i < 0) is a base strain: its strain is the
            // capitalised name and the message uses it alone, so predator would give "Summoned
            // Predator dormant sample at 0, 64, 0.".
            String strain = i < 0 ? cap(name) : STRAINS.get(i);
            assertEquals(List.of("Summoned " + (i < 0 ? strain : label(types, i)) + " dormant sample at 0, 64, 0."),
                    host.console.getMessageTexts());
            Block block = level.m_8055_(SOURCE).m_60734_();
            assertEquals(SymbioteStrain.valueOf(strain.toUpperCase(Locale.ROOT)),
                    level.m_8055_(SOURCE).m_61143_(DormantSampleBlock.STRAIN), name);
            assertEquals(i >= 0, AddonDormantSamples.isAddonSample(block), name);
            if (i < 0) {
                assertSame(ModBlocks.DORMANT_SAMPLE.get(), block);
            } else {
                // A flag id becomes the phenotype id by dropping "_active" and renaming cyanapex
                // to faesaral.
                assertEquals(TestGame.FLAGS[i].replace("_active", "").replace("cyanapex", "faesaral"),
                        ((AddonDormantSampleBlock) block).phenotypeId());
            }
            // Resetting the source block between iterations lets each summon land on the source
            // itself rather than on a neighbour.
            level.m_7731_(SOURCE, Blocks.f_50016_.m_49966_(), 3);
        }
    }

    @Test
    void summonTakesTheNextFreeSpotAndFailsWithoutOne() throws Exception {
        GameHost host = TestGame.host();
        ServerLevel level = host.console.m_81372_();
        host.run("/symbiote summon kiki");
        host.run("/symbiote summon rayquaza");
        // The first sample takes the source; the second finds it taken and goes to the next spot.
        assertSame(AddonDormantSamples.KIKO.get(), level.m_8055_(SOURCE).m_60734_());
        assertSame(AddonDormantSamples.RAYQUAZA.get(), level.m_8055_(SOURCE.m_7494_()).m_60734_());

        // Stone on every spot next to and above the source.
        List<BlockPos> box = new ArrayList<>();
        // Covers 27 positions: x and z from -1 to 1 and y from 0 to 2 relative to the source.
        for (int x = -1; x <= 1; x++) {
            for (int y = 0; y <= 2; y++) {
                for (int z = -1; z <= 1; z++) {
                    box.add(SOURCE.m_7918_(x, y, z));
                    level.m_7731_(box.get(box.size() - 1), Blocks.f_50069_.m_49966_(), 3);
                }
            }
        }
        host.console.clearMessages();
        assertEquals(0, host.run("/symbiote summon veyl"));
        assertEquals(0, host.run("/symbiote summon venom"));
        // Both failures are reported in order: veyl is a valid type that fails for lack of room,
        // venom fails on its name.
        assertEquals(List.of("No nearby air block was available for the dormant sample.",
                "Unknown symbiote type 'venom'. Valid types: " + String.join(", ", accepted("SUMMON_TYPES")) + "."),
                host.console.getMessageTexts());
        // Neither failed summon may overwrite any filled position.
        assertTrue(box.stream().allMatch(p -> level.m_8055_(p).m_60713_(Blocks.f_50069_)));
    }

    /** A list of names the commands accept, as ApexCommands holds it. */
    @SuppressWarnings("unchecked")
    private static List<String> accepted(String field) throws ReflectiveOperationException {
        Field f = ApexCommands.class.getDeclaredField(field);
        f.setAccessible(true);
        // The fields are static, so get takes null; the cast relies on the field's declared
        // element type.
        return (List<String>) f.get(null);
    }

    private static String label(List<String> types, int i) {
        // For a Predator entry named faesaral this gives "Predator | Faesaral".
        return STRAINS.get(i) + " | " + cap(types.get(i));
    }

    private static String cap(String name) {
        // Upper-cases only the first character; an empty name would throw on substring.
        return name.substring(0, 1).toUpperCase(Locale.ROOT) + name.substring(1);
    }
}
