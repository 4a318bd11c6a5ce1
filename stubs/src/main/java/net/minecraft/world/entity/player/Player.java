// Stand-in for Minecraft 1.20.1's Player: game profile, abilities (flight stops gravity; mayfly skips fall
// damage and invulnerable blocks damage, as vanilla), menus, and melee attack by the attack damage attribute.
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {
    private final GameProfile gameProfile;
    private final Abilities abilities = new Abilities();
    public final InventoryMenu f_36095_;        // inventoryMenu
    public AbstractContainerMenu f_36096_;      // containerMenu

    public Player(Level level, BlockPos pos, float yRot, GameProfile profile) {
        super(EntityType.PLAYER, level);
        this.gameProfile = profile;
        this.uuid = profile.getId();
        m_21051_(Attributes.f_22279_).m_22100_(0.1);
        m_21051_(Attributes.f_22281_).m_22100_(1.0);
        m_6021_(pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5);
        f_36095_ = new InventoryMenu(this);
        f_36096_ = f_36095_;
    }

    /** getAbilities */
    public Abilities m_150110_() {
        return abilities;
    }

    /** getGameProfile */
    public GameProfile m_36316_() {
        return gameProfile;
    }

    @Override
    public Component m_7755_() {
        return Component.m_237113_(gameProfile.getName());
    }

    @Override
    public float m_20192_() {
        return 1.62F;
    }

    /** isCreative */
    public boolean m_7500_() {
        return abilities.f_35937_;
    }

    /** isSpectator */
    public boolean m_5833_() {
        return false;
    }

    /** onUpdateAbilities: vanilla sends the abilities to the client, which here reads this same object */
    public void m_6885_() {
    }

    /** attack(target): hits for the attack damage attribute and remembers the target */
    public void m_5706_(Entity target) {
        float damage = (float) m_21051_(Attributes.f_22281_).m_22135_();
        if (target.m_6469_(m_269291_().m_269075_(this), damage)) m_21335_(target);
    }

    @Override
    protected boolean isInvulnerableTo(DamageSource source) {
        return abilities.f_35934_;
    }

    @Override
    protected boolean isFlying() {
        return abilities.f_35935_;
    }

    @Override
    public boolean m_142535_(float distance, float multiplier, DamageSource source) {
        return !abilities.f_35936_ && super.m_142535_(distance, multiplier, source);
    }
}
