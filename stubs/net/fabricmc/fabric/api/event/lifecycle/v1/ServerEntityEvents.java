// Stand-in for Fabric API's ServerEntityEvents.
package net.fabricmc.fabric.api.event.lifecycle.v1;

import java.util.function.BiConsumer;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public final class ServerEntityEvents {

	/**
	 * A BiConsumer of Level here; Fabric API's Unload listener gets a ServerLevel.
	 */
	public static final Event<BiConsumer<Entity, Level>> ENTITY_UNLOAD = Event.biConsumers();

	private ServerEntityEvents() {
	}
}
