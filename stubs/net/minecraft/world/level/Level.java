// Stand-in for Minecraft's Level and ServerLevel: the entities of one level; the client's level has no server.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;

public class Level {

	private final MinecraftServer server;
	private final Map<UUID, Entity> entities = new LinkedHashMap<>();

	public Level(MinecraftServer server) {
		this.server = server;
	}

	public boolean isClientSide() {
		return server == null;
	}

	public MinecraftServer getServer() {
		return server;
	}

	public Entity getEntity(UUID id) {
		return entities.get(id);
	}

	public List<Entity> getAllEntities() {
		return new ArrayList<>(entities.values());
	}

	public void addFreshEntity(Entity entity) {
		// A duplicate UUID silently replaces the stored entity here, whereas Minecraft's
		// ServerLevel rejects it and returns false.
		entities.put(entity.getUUID(), entity);
	}

	public void removeEntity(Entity entity) {
		entities.remove(entity.getUUID());
	}
}
