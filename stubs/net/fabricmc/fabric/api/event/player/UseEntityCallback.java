// Stand-in for Fabric API's UseEntityCallback: the first answer that is not PASS wins.
package net.fabricmc.fabric.api.event.player;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public interface UseEntityCallback {

	Event<UseEntityCallback> EVENT = new Event<>(listeners -> (player, level, hand, entity, hit) -> {
		for (UseEntityCallback listener : listeners) {
			InteractionResult result = listener.interact(player, level, hand, entity, hit);
			if (result != InteractionResult.PASS) {
				return result;
			}
		}
		return InteractionResult.PASS;
	});

	/**
	 * Fabric API passes any Player and a nullable EntityHitResult; here it is a ServerPlayer and
	 * an Object.
	 */
	InteractionResult interact(ServerPlayer player, Level level, InteractionHand hand, Entity entity, Object hit);
}
