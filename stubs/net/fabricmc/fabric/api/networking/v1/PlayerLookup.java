// Stand-in for Fabric API's PlayerLookup: the players in an entity's level within tracking range of it.
package net.fabricmc.fabric.api.networking.v1;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

public final class PlayerLookup {

	private static final double TRACKING_RANGE = 160;

	private PlayerLookup() {
	}

	public static List<ServerPlayer> tracking(Entity entity) {
		List<ServerPlayer> players = new ArrayList<>();
		for (ServerPlayer player : entity.level().getServer().getPlayerList().getPlayers()) {
			if (player.level() == entity.level() && player.distanceToSqr(entity) <= TRACKING_RANGE * TRACKING_RANGE) {
				players.add(player);
			}
		}
		return players;
	}
}
