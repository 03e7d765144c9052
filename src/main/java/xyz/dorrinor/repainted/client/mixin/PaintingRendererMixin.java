/*
 * Draws per-painting custom art over the vanilla painting model using two hooks. After vanilla
 * extracts a render state, the entity's UUID is stored on it. After vanilla submits its own
 * geometry, that UUID is looked up in ClientPaintingArt, and when a texture exists one textured
 * quad per block of the variant is submitted at FRONT_Z. If the variant, the id or the texture is
 * missing, nothing extra is drawn.
 */
package xyz.dorrinor.repainted.client.mixin;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import java.util.UUID;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.PaintingRenderer;
import net.minecraft.client.renderer.entity.state.PaintingRenderState;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.decoration.painting.Painting;
import net.minecraft.world.entity.decoration.painting.PaintingVariant;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import xyz.dorrinor.repainted.client.ClientPaintingArt;
import xyz.dorrinor.repainted.client.render.RepaintedRenderState;

/** Draws the painting's custom art on top of the vanilla painting model. */
@Mixin(PaintingRenderer.class)
public class PaintingRendererMixin {

    /**
     * Local Z of every art vertex, on the side that the (0, 0, -1) normal set in vertex faces.
     */
    private static final float FRONT_Z = -0.0326F;

    /**
     * Runs after vanilla fills the state, so submit can read the UUID back from it; if this hook
     * has not run, submit returns early.
     */
    @Inject(method = "extractRenderState", at = @At("TAIL"))
    private void repainted$captureId(Painting entity, PaintingRenderState state, float partialTicks, CallbackInfo ci) {
        ((RepaintedRenderState) state).repainted$setPaintingId(entity.getUUID());
    }

    /**
     * Runs after vanilla has submitted the painting, so the art is added alongside the vanilla
     * geometry rather than replacing it.
     */
    @Inject(method = "submit", at = @At("TAIL"))
    private void repainted$drawArt(PaintingRenderState state, PoseStack poseStack, SubmitNodeCollector collector,
            CameraRenderState camera, CallbackInfo ci) {
        PaintingVariant variant = state.variant;
        if (variant == null) {
            return;
        }
        UUID id = ((RepaintedRenderState) state).repainted$paintingId();
        if (id == null) {
            return;
        }
        Identifier texture = ClientPaintingArt.textureFor(id);
        if (texture == null) {
            return;
        }

        int blocksWide = variant.width();
        int blocksHigh = variant.height();
        int[] lightCoords = state.lightCoordsPerBlock;

        poseStack.pushPose();
        // A 2D data value of 0 gives 180 degrees, 1 gives 90, 2 gives 0 and 3 gives -90.
        poseStack.mulPose(Axis.YP.rotationDegrees(180 - state.direction.get2DDataValue() * 90));
        collector.submitCustomGeometry(poseStack, RenderTypes.entitySolidZOffsetForward(texture), (pose, buffer) -> {
            // Centres the grid on the origin, one unit per block; for example, a 4x3 variant spans
            // x from -2 to 2 and y from -1.5 to 1.5.
            float left = -blocksWide / 2.0f;
            float bottom = -blocksHigh / 2.0f;
            for (int segmentX = 0; segmentX < blocksWide; segmentX++) {
                // Light is read row-major from the bottom-left at segmentX + segmentY *
                // blocksWide; for a 2x2 variant, block (1,1) reads index 3.
                for (int segmentY = 0; segmentY < blocksHigh; segmentY++) {
                    // x0 is the right edge and x1 the left edge of the block.
                    float x0 = left + segmentX + 1.0F;
                    float x1 = left + segmentX;
                    float y0 = bottom + segmentY + 1.0F;
                    float y1 = bottom + segmentY;
                    // Full brightness when no light value was captured for this block
                    int light = (segmentX + segmentY * blocksWide) < lightCoords.length
                            ? lightCoords[segmentX + segmentY * blocksWide] : 15728880;
                    // U falls as segmentX rises; for 4 blocks wide, segmentX 0 covers u 1 to 0.75
                    // and segmentX 3 covers u 0.25 to 0. V works the same way with segmentY.
                    float uLeft = (float) (blocksWide - segmentX) / blocksWide;
                    float uRight = (float) (blocksWide - segmentX - 1) / blocksWide;
                    float vBottom = (float) (blocksHigh - segmentY) / blocksHigh;
                    float vTop = (float) (blocksHigh - segmentY - 1) / blocksHigh;
                    // Corners go bottom-right, bottom-left, top-left, top-right, and each x is
                    // paired with its flipped u.
                    vertex(pose, buffer, x0, y1, uRight, vBottom, light);
                    vertex(pose, buffer, x1, y1, uLeft, vBottom, light);
                    vertex(pose, buffer, x1, y0, uLeft, vTop, light);
                    vertex(pose, buffer, x0, y0, uRight, vTop, light);
                }
            }
        });
        poseStack.popPose();
    }

    /**
     * Writes one opaque white vertex at FRONT_Z with no overlay, the given packed light, and a
     * pose-transformed (0, 0, -1) normal.
     */
    private static void vertex(PoseStack.Pose pose, VertexConsumer buffer, float x, float y, float u, float v, int light) {
        buffer.addVertex(pose, x, y, FRONT_Z)
                .setColor(0xFFFFFFFF)
                .setUv(u, v)
                .setOverlay(OverlayTexture.NO_OVERLAY)
                .setLight(light)
                .setNormal(pose, 0.0F, 0.0F, -1.0F);
    }
}
