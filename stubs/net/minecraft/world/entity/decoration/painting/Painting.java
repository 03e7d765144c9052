// Stand-in for Minecraft's Painting: an entity with a variant and a facing.
package net.minecraft.world.entity.decoration.painting;

import java.util.UUID;

import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.world.entity.Entity;

public class Painting extends Entity {

	private final Holder<PaintingVariant> variant;
	private final Direction direction;

	public Painting(UUID uuid, Holder<PaintingVariant> variant, Direction direction) {
		super(uuid);
		this.variant = variant;
		this.direction = direction;
	}

	public Holder<PaintingVariant> getVariant() {
		return variant;
	}

	public Direction getDirection() {
		return direction;
	}
}
