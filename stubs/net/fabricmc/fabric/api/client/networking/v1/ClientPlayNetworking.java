// Stand-in for Fabric API's ClientPlayNetworking: payloads between the client's player and the server.
package net.fabricmc.fabric.api.client.networking.v1;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.client.Minecraft;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;

public final class ClientPlayNetworking {

	public record Context(Minecraft client) {
	}

	private static final Map<CustomPacketPayload.Type<?>, BiConsumer<CustomPacketPayload, Context>> RECEIVERS = new HashMap<>();

	private ClientPlayNetworking() {
	}

	@SuppressWarnings("unchecked")
	public static <T extends CustomPacketPayload> void registerGlobalReceiver(CustomPacketPayload.Type<T> type,
			BiConsumer<T, Context> receiver) {
		// Overwrites an existing receiver; Fabric API keeps the first one and returns false.
		RECEIVERS.put(type, (BiConsumer<CustomPacketPayload, Context>) receiver);
	}

	public static void send(CustomPacketPayload payload) {
		ServerPlayer sender = Minecraft.getInstance().player;
		// Drops the payload when the player has not joined; Fabric API throws instead.
		if (sender.level().getServer().getPlayerList().getPlayers().contains(sender)) {
			ServerPlayNetworking.receive(sender, PayloadTypeRegistry.serverboundPlay().carry(payload));
		}
	}

	public static boolean receives(CustomPacketPayload.Type<?> type) {
		return RECEIVERS.containsKey(type);
	}

	public static void receive(Minecraft client, CustomPacketPayload payload) {
		BiConsumer<CustomPacketPayload, Context> receiver = RECEIVERS.get(payload.type());
		if (receiver != null) {
			receiver.accept(payload, new Context(client));
		}
	}
}
