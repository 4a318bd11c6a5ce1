/*
 * Each test builds a fresh host, sets a phenotype with debug commands, runs ticks, and then checks
 * that phenotype's effect on attributes, damage dealt and taken, stamina, persistent-data flags
 * and walk seizures against values read from ApexConfig. The helpers punch, hurt and source each
 * reduce one hit to the health it removed, so that a damage multiplier can be compared directly
 * with its configured number. Several tests abort the walk seizure or call the given-control
 * toggle a second time before they return.
 */
package com.obdenix.cyanapex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.obdenix.cyanapex.network.ApexNetwork;
import com.scout.symbiote.ability.WalkSeizure;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.host.GameHost;

import org.junit.jupiter.api.Test;

/** Each phenotype's tick and damage handlers, run by the host's events; players that seize get their own names. */
class PhenotypeJobsTest {

    @Test
    void faesaralGainsHeartsDoublesItsHitsAndPastTheMilestoneGainsArmorAndFists() {
        GameHost host = TestGame.host();
        ServerPlayer steve = host.join("Steve");
        host.run("/symbiote debug Xtype Steve faesaral");
        // A tick runs between the command and the reads so that the tick handlers have applied
        // their changes before anything is checked.
        host.tick(1);
        // The expected value is 20 plus faesaral.extraHealth, so an extra of 20 would be read back
        // as 40.
        assertEquals(20 + ApexConfig.d("faesaral.extraHealth"), steve.m_21233_(), 1e-6);
        // A 3-damage punch should cost the zombie 3 times the Cyan Apex multiplier, so a
        // multiplier of 2 makes the zombie lose 6.
        assertEquals(3 * ApexConfig.CYAN_APEX.damageMultiplier().get(), punch(steve, 3), 1e-4);

        // Once bond is 500, the same 3-damage punch is expected to cost exactly
        // faesaral.apexMilestoneFistDamage, and the attribute should equal
        // apexMilestoneNaturalArmor.
        host.run("/symbiote debug set Steve bond 500");
        host.tick(1);
        assertEquals(ApexConfig.d("faesaral.apexMilestoneNaturalArmor"), steve.m_21051_(Attributes.f_22284_).m_22135_(), 1e-6);
        assertEquals(ApexConfig.f("faesaral.apexMilestoneFistDamage"), punch(steve, 3), 1e-4);

        // Setting the type to none must undo both effects and bring the values back to 20 and 0.
        host.run("/symbiote debug Xtype Steve none");
        host.tick(1);
        assertEquals(20.0, steve.m_21233_(), 1e-6);
        assertEquals(0.0, steve.m_21051_(Attributes.f_22284_).m_22135_(), 1e-6);
    }

    @Test
    void faesaralWalksToANearbyDormantSampleAndDestroysIt() {
        GameHost host = TestGame.host();
        ServerPlayer fae = host.join("Fae");
        host.run("/symbiote debug Xtype Fae faesaral");
        // The sample is placed 5 blocks along x from the player's position.
        BlockPos sample = fae.m_20183_().m_7918_(5, 0, 0);
        fae.m_284548_().m_7731_(sample, AddonDormantSamples.KIKO.get().m_49966_(), 3);
        // Ten ticks are enough for the hunt to begin: a walk seizure is active and living armor is
        // on.
        host.tick(10);
        assertTrue(WalkSeizure.isActive(fae.m_20148_()));
        assertTrue(TestGame.profile(fae).livingArmorActive);

        // After faesaral.dormantKillDelay more ticks, the block at the sample position passes the
        // check and the hunt flag in persistent data reads false.
        host.tick(ApexConfig.i("faesaral.dormantKillDelay"));
        assertTrue(fae.m_284548_().m_8055_(sample).m_60795_());
        assertFalse(fae.getPersistentData().m_128471_("faesaral_dormant_hunt_active"));
    }

    @Test
    void plasmaBareFistsHitForTheConfiguredDamage() {
        GameHost host = TestGame.host();
        ServerPlayer steve = host.join("Steve");
        host.run("/symbiote debug Xtype Steve plasma");
        // With an empty hand, a 1-damage punch costs plasma.unarmedDamage whatever amount was
        // passed.
        assertEquals(ApexConfig.f("plasma.unarmedDamage"), punch(steve, 1), 1e-4);
        // Once an item is in the main hand the unarmed value stops applying, and the punch costs
        // the plain 1.
        steve.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.BONE));
        assertEquals(1.0F, punch(steve, 1), 1e-4);
    }

    @Test
    void plasmaEmergencyFiresOnceUntilHealthClimbsPastTheResetLine() {
        GameHost host = TestGame.host();
        ServerPlayer pia = host.join("Pia");
        host.run("/symbiote debug Xtype Pia plasma");
        // Health set exactly to plasma.emergencyHealth is enough to fire the emergency on the next
        // tick.
        pia.m_21153_(ApexConfig.f("plasma.emergencyHealth"));
        host.tick(1);
        assertTrue(pia.m_21023_(MobEffects.f_19605_));
        assertTrue(WalkSeizure.isActive(pia.m_20148_()));

        // Aborting the seizure and removing the effect clear the visible results but not the
        // latch, so the same low health on the next tick fires nothing.
        WalkSeizure.abort(pia, pia.m_284548_(), TestGame.profile(pia), "test");
        pia.m_21195_(MobEffects.f_19605_);
        pia.m_21153_(ApexConfig.f("plasma.emergencyHealth"));
        host.tick(1);
        assertFalse(pia.m_21023_(MobEffects.f_19605_), "latched");

        // Health must go above plasma.emergencyResetHealth to rearm the latch; with a reset line
        // of 10, this sets 11.
        pia.m_21153_(ApexConfig.f("plasma.emergencyResetHealth") + 1);
        host.tick(1);
        pia.m_21153_(ApexConfig.f("plasma.emergencyHealth"));
        host.tick(1);
        assertTrue(pia.m_21023_(MobEffects.f_19605_), "rearmed");
        // Ends the second seizure so that it does not outlast the test.
        WalkSeizure.abort(pia, pia.m_284548_(), TestGame.profile(pia), "test");
    }

    @Test
    void biohazardIsHeavyAndTakesOverAtLowHealthUntilStable() {
        GameHost host = TestGame.host();
        ServerPlayer bea = host.join("Bea");
        // Speed is read before the type is set so that the penalty can be checked as a ratio of
        // this starting value.
        double speed = bea.m_21051_(Attributes.f_22279_).m_22135_();
        host.run("/symbiote debug Xtype Bea biohazard");
        host.tick(1);
        double max = 20 + ApexConfig.d("biohazard.extraHealth");
        assertEquals(max, bea.m_21233_(), 1e-6);
        // The penalty is added to 1, so a speedPenalty of -0.25 would leave 0.75 of the starting
        // speed.
        assertEquals(speed * (1 + ApexConfig.d("biohazard.speedPenalty")), bea.m_21051_(Attributes.f_22279_).m_22135_(), 1e-9);

        // A zombie is placed 6 blocks away before health is lowered.
        TestGame.summon(bea, "minecraft:zombie", 6);
        // Health is set exactly to the takeover fraction of the raised maximum; a maximum of 40
        // and a threshold of 0.25 give 10.
        bea.m_21153_((float) (max * ApexConfig.d("biohazard.takeoverThreshold")));
        host.tick(1);
        assertTrue(bea.getPersistentData().m_128471_("biohazard_takeover_active"));
        assertTrue(TestGame.profile(bea).livingArmorActive);
        assertTrue(WalkSeizure.isActive(bea.m_20148_()));

        // Raising health to the release fraction of the same maximum on the next tick clears the
        // takeover flag and ends the seizure.
        bea.m_21153_((float) (max * ApexConfig.d("biohazard.releaseThreshold")));
        host.tick(1);
        assertFalse(bea.getPersistentData().m_128471_("biohazard_takeover_active"));
        assertFalse(WalkSeizure.isActive(bea.m_20148_()));
    }

    @Test
    void biohazardHitsHarderOnlyWhilePoisoned() {
        GameHost host = TestGame.host();
        ServerPlayer steve = host.join("Steve");
        host.run("/symbiote debug Xtype Steve biohazard");
        // Without the effect, a 2-damage punch costs exactly 2.
        assertEquals(2.0F, punch(steve, 2), 1e-4);
        // The effect is applied for 100 ticks at amplifier 0, after which the same punch is scaled
        // by biohazard.poisonedDamageMultiplier.
        steve.m_7292_(new MobEffectInstance(MobEffects.f_19614_, 100, 0));
        assertEquals(2 * ApexConfig.f("biohazard.poisonedDamageMultiplier"), punch(steve, 2), 1e-4);
    }

    @Test
    void nyctusKeepsItsBuffsAndSoundAndLavaHitHarder() {
        GameHost host = TestGame.host();
        ServerPlayer nia = host.join("Nia");
        host.run("/symbiote debug Xtype Nia nyctus");
        // Twenty ticks give the tick handler time to apply the three effects checked next.
        host.tick(20);
        assertTrue(nia.m_21023_(MobEffects.f_19600_) && nia.m_21023_(MobEffects.f_19606_) && nia.m_21023_(MobEffects.f_19596_));

        // The lava source has no causing entity, and its 2 damage is scaled by
        // magmaLavaDamageMultiplier.
        assertEquals(2 * ApexConfig.f("nyctus.magmaLavaDamageMultiplier"), hurt(nia, source(nia, DamageTypes.LAVA), 2), 1e-4);
        // Stress is compared with the gain alone, so it starts at zero for this player.
        assertEquals(ApexConfig.i("nyctus.magmaLavaStressGain"), TestGame.profile(nia).stress);
        // Sound overloads the senses: confusion, and no hunting until it passes.
        assertEquals(2 * ApexConfig.f("nyctus.soundDamageMultiplier"), hurt(nia, source(nia, DamageTypes.SONIC_BOOM), 2), 1e-4);
        // The sonic hit leaves the senses-disrupted state set and applies an effect.
        assertTrue(NyctusState.sensesDisrupted(nia));
        assertTrue(nia.m_21023_(MobEffects.f_19604_));
    }

    @Test
    void nyctusTakesControlAfterANearLethalHitAndHuntsTheAttacker() {
        GameHost host = TestGame.host();
        ServerPlayer nyx = host.join("Nyx");
        host.run("/symbiote debug Xtype Nyx nyctus");
        LivingEntity zombie = (LivingEntity) TestGame.summon(nyx, "minecraft:zombie", 8);
        // Leaves health between the critical and the apex ratio.
        nyx.m_6469_(nyx.m_284548_().m_269111_().m_269333_(zombie), 20 * (1 - ApexConfig.f("nyctus.criticalHealthRatio")) + 0.5F);
        // With a criticalHealthRatio of 0.2 the hit deals 16.5 and leaves 3.5 of 20, half a point
        // above the critical line; auto control is set before any tick, and the seizure starts on
        // the following tick.
        assertTrue(NyctusState.isAutoControlling(nyx));
        host.tick(1);
        assertTrue(WalkSeizure.isActive(nyx.m_20148_()));
        WalkSeizure.abort(nyx, nyx.m_284548_(), TestGame.profile(nyx), "test");
    }

    @Test
    void vesperaGuardAbsorbsHitsForStaminaAndShieldsAllies() {
        GameHost host = TestGame.host();
        ServerPlayer vea = host.join("Vea");
        ServerPlayer ann = host.join("Ann");
        host.run("/symbiote debug Xtype Vea vespera");
        LivingEntity zombie = (LivingEntity) TestGame.summon(vea, "minecraft:zombie", 3);
        int stamina = TestGame.profile(vea).stamina;
        // This is the part of the hit the guard takes; a localizedReduction of 0.5 absorbs 1.5 of
        // the 3, and 1.5 lands.
        float absorbed = 3 * ApexConfig.f("vespera.localizedReduction");
        assertEquals(3 - absorbed, hurt(vea, vea.m_284548_().m_269111_().m_269333_(zombie), 3), 1e-4);
        // The stamina cost is rounded up: 1.5 absorbed at 3 energy per point costs ceil(4.5) = 5.
        assertEquals(stamina - (int) Math.ceil(absorbed * ApexConfig.f("vespera.energyPerAbsorbedDamage")), TestGame.profile(vea).stamina);

        // allyCooldown ticks run before Ann is hit, and her 4 damage is then cut by the
        // allyReduction fraction.
        host.tick(ApexConfig.i("vespera.allyCooldown"));
        assertEquals(4 * (1 - ApexConfig.f("vespera.allyReduction")), hurt(ann, ann.m_284548_().m_269111_().m_269333_(zombie), 4), 1e-4);
    }

    @Test
    void vesperaOutOfStaminaTakesTheFullHitAndIsExhausted() {
        GameHost host = TestGame.host();
        ServerPlayer vea = host.join("Vea");
        host.run("/symbiote debug Xtype Vea vespera");
        host.run("/symbiote debug set Vea stamina 0");
        LivingEntity zombie = (LivingEntity) TestGame.summon(vea, "minecraft:zombie", 3);
        // With zero stamina nothing is absorbed, so the full 3 lands and exhaustion is set, but
        // the effect checked below appears only after a tick.
        assertEquals(3.0F, hurt(vea, vea.m_284548_().m_269111_().m_269333_(zombie), 3), 1e-4);
        assertTrue(VesperaState.isExhausted(vea));
        host.tick(1);
        assertTrue(vea.m_21023_(MobEffects.f_19613_));
    }

    @Test
    void veylBurnsHarderAndSurvivesOneLethalHitOnFragments() {
        GameHost host = TestGame.host();
        ServerPlayer vey = host.join("Vey");
        host.run("/symbiote debug Xtype Vey veyl");
        // Lava damage with no causing entity is scaled by veyl.extremeHeatMultiplier.
        assertEquals(2 * ApexConfig.f("veyl.extremeHeatMultiplier"), hurt(vey, source(vey, DamageTypes.LAVA), 2), 1e-4);

        int stamina = TestGame.profile(vey).stamina;
        // The 100-damage hit is survived: health is set to fragmentSurvivalHealth, fragmentCost
        // stamina is spent, and two effects are given.
        vey.m_6469_(vey.m_284548_().m_269111_().m_269425_(), 100);
        assertEquals(ApexConfig.f("veyl.fragmentSurvivalHealth"), vey.m_21223_(), 1e-4);
        assertEquals(stamina - ApexConfig.i("veyl.fragmentCost"), TestGame.profile(vey).stamina);
        assertTrue(vey.m_21023_(MobEffects.f_19605_) && vey.m_21023_(MobEffects.f_19606_));
        // The fragments are spent until the cooldown ends.
        vey.m_6469_(vey.m_284548_().m_269111_().m_269425_(), 100);
        // An identical second hit is not survived.
        assertTrue(vey.m_21224_());
    }

    @Test
    void veylRejectionHurtsTheHostUntilControlIsGranted() {
        GameHost host = TestGame.host();
        ServerPlayer vey = host.join("Vey");
        host.run("/symbiote debug Xtype Vey veyl");
        // Stores a rejection deadline 100 past the level's time value, so rejection covers the 20
        // ticks that run next.
        vey.getPersistentData().m_128356_("veyl_rejection_until", vey.m_284548_().m_46467_() + 100);
        host.tick(20);
        assertTrue(vey.m_21223_() < vey.m_21233_(), "the rejecting symbiote turns on its host");
        // Granting control ends rejection within one tick; the second toggle takes control back.
        ApexNetwork.toggleGivenControl();
        host.tick(1);
        assertFalse(VeylState.isRejecting(vey));
        ApexNetwork.toggleGivenControl();
    }

    @Test
    void grantedControlWalksTheHostTowardTheNearestThreatUntilTakenBack() {
        GameHost host = TestGame.host();
        ServerPlayer gus = host.join("Gus");
        host.run("/symbiote debug Xtype Gus kiko");
        TestGame.summon(gus, "minecraft:zombie", 8);
        // Granting control starts the walk at once, with no tick, and sends a message that names
        // the guardian.
        ApexNetwork.toggleGivenControl();
        assertTrue(WalkSeizure.isActive(gus.m_20148_()));
        assertTrue(gus.messageTexts().contains("You give Guardian | Kiko Control"));
        // Taking control back ends both the walk and the grant.
        ApexNetwork.toggleGivenControl();
        assertFalse(WalkSeizure.isActive(gus.m_20148_()));
        assertFalse(ControlGrantState.isGranted(gus));
    }

    @Test
    void controlGrantNeedsAnAwakeBondedSymbiote() {
        GameHost host = TestGame.host();
        ServerPlayer gil = host.join("Gil");
        // With no symbiote, the toggle grants nothing.
        ApexNetwork.toggleGivenControl();
        assertFalse(ControlGrantState.isGranted(gil));

        host.run("/symbiote debug Xtype Gil kiko");
        ApexNetwork.toggleGivenControl();
        WalkSeizure.abort(gil, gil.m_284548_(), TestGame.profile(gil), "test");
        // dormantUntil is set 100 past the level time, and after one tick the grant is gone.
        TestGame.profile(gil).dormantUntil = gil.m_284548_().m_46467_() + 100;
        host.tick(1);
        assertFalse(ControlGrantState.isGranted(gil));
    }

    /** Health a fresh sturdy zombie loses to one hit of the player's. */
    private static float punch(ServerPlayer player, float amount) {
        // The zombie is 2 blocks away, and its attribute and health are both raised to 100 so that
        // a single hit cannot kill it and the loss is 100 minus what remains.
        LivingEntity zombie = (LivingEntity) TestGame.summon(player, "minecraft:zombie", 2);
        zombie.m_21051_(Attributes.f_22276_).m_22100_(100);
        zombie.m_21153_(100);
        // The damage source is caused by the player, so that player-dealt multipliers apply.
        zombie.m_6469_(player.m_284548_().m_269111_().m_269075_(player), amount);
        // Removed so that repeated punches do not leave zombies in the world; its health is still
        // read afterwards.
        zombie.m_146870_();
        return 100 - zombie.m_21223_();
    }

    /** Health the entity loses to one hit. */
    private static float hurt(LivingEntity victim, DamageSource source, float amount) {
        float before = victim.m_21223_();
        victim.m_6469_(source, amount);
        // The result is the health before minus the health after, so a hit that is fully blocked
        // gives 0.
        return before - victim.m_21223_();
    }

    /** A source of the given type that no entity caused. */
    private static DamageSource source(ServerPlayer near, DamageType type) {
        // Passes null as the causing entity.
        return near.m_284548_().m_269111_().source(type, null);
    }
}
