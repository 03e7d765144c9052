// Stand-in for Minecraft's PaintingRenderer: fills the render state, in a world always in daylight; the vanilla painting is not drawn.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.Arrays;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.state.PaintingRenderState;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.world.entity.decoration.painting.Painting;
import net.minecraft.world.entity.decoration.painting.PaintingVariant;

public class PaintingRenderer {

	private static final int DAYLIGHT = 15 << 20;

	public void extractRenderState(Painting painting, PaintingRenderState state, float partialTicks) {
		PaintingVariant variant = painting.getVariant().value();
		state.variant = variant;
		state.direction = painting.getDirection();
		state.lightCoordsPerBlock = new int[variant.width() * variant.height()];
		// Fixed light; the game samples each block.
		Arrays.fill(state.lightCoordsPerBlock, DAYLIGHT);
	}

	/**
	 * Empty; the game's renderer submits the painting's quads here.
	 */
	public void submit(PaintingRenderState state, PoseStack poseStack, SubmitNodeCollector collector, CameraRenderState camera) {
	}
}
