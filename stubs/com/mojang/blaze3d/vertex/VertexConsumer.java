// Stand-in for Mojang's VertexConsumer: keeps each vertex's position after the pose, its uv and its light.
package com.mojang.blaze3d.vertex;

import java.util.ArrayList;
import java.util.List;

import org.joml.Vector3f;

public class VertexConsumer {

	private static final class Vertex {

		private Vector3f position;
		private float u;
		private float v;
		private int light;

		@Override
		public String toString() {
			return String.format("pos %.3f %.3f %.3f uv %.3f %.3f light %d", position.x, position.y, position.z, u, v, light);
		}
	}

	private final List<Vertex> vertices = new ArrayList<>();

	public VertexConsumer addVertex(PoseStack.Pose pose, float x, float y, float z) {
		Vertex vertex = new Vertex();
		vertex.position = pose.pose().transformPosition(new Vector3f(x, y, z));
		vertices.add(vertex);
		return this;
	}

	/**
	 * Colour, overlay and normal are dropped here; the game's consumer writes each into the
	 * vertex.
	 */
	public VertexConsumer setColor(int argb) {
		return this;
	}

	public VertexConsumer setUv(float u, float v) {
		last().u = u;
		last().v = v;
		return this;
	}

	public VertexConsumer setOverlay(int overlay) {
		return this;
	}

	public VertexConsumer setLight(int light) {
		last().light = light;
		return this;
	}

	public VertexConsumer setNormal(PoseStack.Pose pose, float x, float y, float z) {
		return this;
	}

	public List<?> vertices() {
		return vertices;
	}

	private Vertex last() {
		return vertices.get(vertices.size() - 1);
	}
}
