// Stand-in for Minecraft's MinecraftServer: the levels by name, the players and the world folder.
package net.minecraft.server;

import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.LevelResource;

public class MinecraftServer {

	private final Path worldFolder;
	private final Map<String, Level> levels = new LinkedHashMap<>();
	private final PlayerList playerList = new PlayerList();

	public MinecraftServer(Path worldFolder) {
		this.worldFolder = worldFolder;
	}

	public Level getLevel(String name) {
		// Unknown names create a level; the game's getLevel returns null for them.
		return levels.computeIfAbsent(name, key -> new Level(this));
	}

	public Iterable<Level> getAllLevels() {
		return levels.values();
	}

	public PlayerList getPlayerList() {
		return playerList;
	}

	public void execute(Runnable task) {
		task.run();
	}

	public Path getWorldPath(LevelResource resource) {
		return worldFolder.resolve(resource.id()).normalize();
	}
}
