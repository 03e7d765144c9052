// Stand-in for Minecraft's Entity: an id, a place in a level, and why it was removed.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.world.level.Level;

import org.joml.Vector3d;

public class Entity {

	public enum RemovalReason {
		KILLED, DISCARDED, UNLOADED_TO_CHUNK
	}

	private final UUID uuid;
	private final Vector3d position = new Vector3d();
	private Level level;
	private RemovalReason removalReason;

	public Entity(UUID uuid) {
		this.uuid = uuid;
	}

	public UUID getUUID() {
		return uuid;
	}

	public Level level() {
		return level;
	}

	/**
	 * Returns the live, mutable vector, unlike Minecraft, whose position() gives an immutable
	 * Vec3.
	 */
	public Vector3d position() {
		return position;
	}

	public void moveTo(Level level, double x, double y, double z) {
		this.level = level;
		position.set(x, y, z);
	}

	public double distanceToSqr(Entity other) {
		return position.distanceSquared(other.position);
	}

	public RemovalReason getRemovalReason() {
		return removalReason;
	}

	public void setRemoved(RemovalReason reason) {
		removalReason = reason;
		level.removeEntity(this);
	}
}
