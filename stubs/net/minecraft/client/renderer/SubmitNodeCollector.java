// Stand-in for Minecraft's SubmitNodeCollector: runs submitted geometry against a consumer that keeps it, and prints it.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.function.BiConsumer;

import net.minecraft.client.renderer.rendertype.RenderType;

public class SubmitNodeCollector {

	public void submitCustomGeometry(PoseStack poseStack, RenderType renderType, BiConsumer<PoseStack.Pose, VertexConsumer> geometry) {
		VertexConsumer buffer = new VertexConsumer();
		geometry.accept(poseStack.last(), buffer);
		System.out.println("geometry " + renderType + ", " + buffer.vertices().size() + " vertices:");
		buffer.vertices().forEach(vertex -> System.out.println("  " + vertex));
	}
}
