// Stand-in for Fabric API's ClientPlayConnectionEvents.
package net.fabricmc.fabric.api.client.networking.v1;

import java.util.function.BiConsumer;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.client.Minecraft;

public final class ClientPlayConnectionEvents {

	/**
	 * A BiConsumer here; Fabric API's event uses its own Disconnect interface.
	 */
	public static final Event<BiConsumer<Object, Minecraft>> DISCONNECT = Event.biConsumers();

	private ClientPlayConnectionEvents() {
	}
}
