// Stand-in for Fabric API's EntityTrackingEvents.
package net.fabricmc.fabric.api.networking.v1;

import java.util.function.BiConsumer;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

public final class EntityTrackingEvents {

	/**
	 * A BiConsumer here; Fabric API uses its StartTracking interface.
	 */
	public static final Event<BiConsumer<Entity, ServerPlayer>> START_TRACKING = Event.biConsumers();

	private EntityTrackingEvents() {
	}
}
