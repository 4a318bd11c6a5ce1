// Stand-in for Minecraft 1.20.1's PlayerRenderer: draws a player's render layers (no body model: there is no GPU),
// between Forge's RenderPlayerEvent.Pre and Post.
package net.minecraft.client.renderer.entity.player;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraftforge.client.event.RenderPlayerEvent;
import net.minecraftforge.common.MinecraftForge;

public class PlayerRenderer extends EntityRenderer<AbstractClientPlayer> {
    private final List<RenderLayer<AbstractClientPlayer>> layers = new ArrayList<>();

    public PlayerRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    /** addLayer */
    public boolean m_115326_(RenderLayer<AbstractClientPlayer> layer) {
        return layers.add(layer);
    }

    @Override
    public void m_7392_(AbstractClientPlayer player, float yaw, float partialTick, PoseStack pose, MultiBufferSource buffers, int packedLight) {
        if (MinecraftForge.EVENT_BUS.post(new RenderPlayerEvent.Pre(player))) return;
        // Model space, as vanilla's living-entity renderer sets it up: mirrored, y = 0 at 1.5 blocks above the feet, growing down.
        pose.m_85836_();
        pose.m_85841_(-1.0F, -1.0F, 1.0F);
        pose.m_85837_(0.0, -1.501, 0.0);
        for (RenderLayer<AbstractClientPlayer> layer : layers) {
            layer.m_6494_(pose, buffers, packedLight, player, 0.0F, 0.0F, partialTick, player.f_19797_ + partialTick, 0.0F, 0.0F);
        }
        pose.m_85849_();
        MinecraftForge.EVENT_BUS.post(new RenderPlayerEvent.Post(player));
    }
}
