// Stand-in for Minecraft's PaintingRenderState: what a painting is drawn from.
package net.minecraft.client.renderer.entity.state;

import net.minecraft.core.Direction;
import net.minecraft.world.entity.decoration.painting.PaintingVariant;

public class PaintingRenderState {

	public PaintingVariant variant;
	public Direction direction;
	public int[] lightCoordsPerBlock;
}
