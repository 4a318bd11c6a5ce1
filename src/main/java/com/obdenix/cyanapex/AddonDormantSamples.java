/*
 * Declares the addon's eighteen dormant-sample blocks and a matching block item for each, queued
 * on two deferred registers under the cyanapex namespace. Each constant pairs a registry name with
 * a parent strain and a phenotype id. The sample method registers the block and its item together,
 * so the two stay in step. Of the eighteen, ten descend from PREDATOR, three each from ROYAL and
 * GUARDIAN, and two from SHADOW.
 */
package com.obdenix.cyanapex;

import com.scout.symbiote.tracker.SymbioteStrain;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class AddonDormantSamples {
    /**
     * Static fields initialize from top to bottom, so both registers must stay above the sample
     * constants. If they were moved below them, sample would call register on a null field.
     */
    public static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(ForgeRegistries.BLOCKS, "cyanapex");
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, "cyanapex");

    public static final RegistryObject<AddonDormantSampleBlock> FAESARAL = sample("dormant_sample_faesaral", SymbioteStrain.PREDATOR, "faesaral");
    public static final RegistryObject<AddonDormantSampleBlock> PLASMA = sample("dormant_sample_plasma", SymbioteStrain.ROYAL, "plasma");
    public static final RegistryObject<AddonDormantSampleBlock> KIKO = sample("dormant_sample_kiko", SymbioteStrain.GUARDIAN, "kiko");
    public static final RegistryObject<AddonDormantSampleBlock> VIRIDIAN = sample("dormant_sample_viridian", SymbioteStrain.PREDATOR, "viridian");
    public static final RegistryObject<AddonDormantSampleBlock> MAEVE = sample("dormant_sample_maeve", SymbioteStrain.ROYAL, "maeve");
    public static final RegistryObject<AddonDormantSampleBlock> VEXREN = sample("dormant_sample_vexren", SymbioteStrain.PREDATOR, "vexren");
    public static final RegistryObject<AddonDormantSampleBlock> TENACITY = sample("dormant_sample_tenacity", SymbioteStrain.PREDATOR, "tenacity");
    /**
     * The id stays "rayquaza" even though ApexCommands offers this sample as hyperion. ROOK below
     * is likewise offered as blight.
     */
    public static final RegistryObject<AddonDormantSampleBlock> RAYQUAZA = sample("dormant_sample_rayquaza", SymbioteStrain.SHADOW, "rayquaza");
    public static final RegistryObject<AddonDormantSampleBlock> REAPER = sample("dormant_sample_reaper", SymbioteStrain.PREDATOR, "reaper");
    public static final RegistryObject<AddonDormantSampleBlock> STRAWBERRY = sample("dormant_sample_strawberry", SymbioteStrain.PREDATOR, "strawberry");
    public static final RegistryObject<AddonDormantSampleBlock> ROOK = sample("dormant_sample_rook", SymbioteStrain.PREDATOR, "rook");
    public static final RegistryObject<AddonDormantSampleBlock> NEXUS = sample("dormant_sample_nexus", SymbioteStrain.GUARDIAN, "nexus");
    public static final RegistryObject<AddonDormantSampleBlock> JUGGERNAUT = sample("dormant_sample_juggernaut", SymbioteStrain.PREDATOR, "juggernaut");
    public static final RegistryObject<AddonDormantSampleBlock> BIOHAZARD = sample("dormant_sample_biohazard", SymbioteStrain.PREDATOR, "biohazard");
    public static final RegistryObject<AddonDormantSampleBlock> NOCTYRA = sample("dormant_sample_noctyra", SymbioteStrain.SHADOW, "noctyra");
    public static final RegistryObject<AddonDormantSampleBlock> VEYL = sample("dormant_sample_veyl", SymbioteStrain.ROYAL, "veyl");
    public static final RegistryObject<AddonDormantSampleBlock> NYCTUS = sample("dormant_sample_nyctus", SymbioteStrain.PREDATOR, "nyctus");
    public static final RegistryObject<AddonDormantSampleBlock> VESPERA = sample("dormant_sample_vespera", SymbioteStrain.GUARDIAN, "vespera");

    private AddonDormantSamples() {
    }

    /**
     * Both entries use the same registry name, so the item id always matches the block id.
     * block.get() sits inside the item supplier, so the block is only looked up when the item is
     * built, not while this class initializes.
     */
    private static RegistryObject<AddonDormantSampleBlock> sample(String registryName, SymbioteStrain parent, String phenotypeId) {
        RegistryObject<AddonDormantSampleBlock> block = BLOCKS.register(registryName,
                () -> new AddonDormantSampleBlock(BlockBehaviour.Properties.m_284310_(), parent, phenotypeId));
        ITEMS.register(registryName, () -> new BlockItem(block.get(), new Item.Properties()));
        return block;
    }

    /**
     * True only for blocks of this class, so the shared base dormant sample does not count.
     */
    public static boolean isAddonSample(Block block) {
        return block instanceof AddonDormantSampleBlock;
    }
}
