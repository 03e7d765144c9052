// Stand-in for Fabric API's ServerPlayNetworking: payloads between the server and each player's client.
package net.fabricmc.fabric.api.networking.v1;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public final class ServerPlayNetworking {

	public record Context(MinecraftServer server, ServerPlayer player) {
	}

	private static final Map<CustomPacketPayload.Type<?>, BiConsumer<CustomPacketPayload, Context>> RECEIVERS = new HashMap<>();

	private ServerPlayNetworking() {
	}

	@SuppressWarnings("unchecked")
	public static <T extends CustomPacketPayload> void registerGlobalReceiver(CustomPacketPayload.Type<T> type,
			BiConsumer<T, Context> receiver) {
		// Overwrites an existing receiver; Fabric API keeps the first one and returns false.
		RECEIVERS.put(type, (BiConsumer<CustomPacketPayload, Context>) receiver);
	}

	public static boolean canSend(ServerPlayer player, CustomPacketPayload.Type<?> type) {
		return player.client != null && ClientPlayNetworking.receives(type);
	}

	public static void send(ServerPlayer player, CustomPacketPayload payload) {
		CustomPacketPayload received = PayloadTypeRegistry.clientboundPlay().carry(payload);
		if (player.client == null) {
			System.out.println("to " + player.getGameProfile().name() + ": " + received);
		} else {
			ClientPlayNetworking.receive(player.client, received);
		}
	}

	public static void receive(ServerPlayer sender, CustomPacketPayload payload) {
		BiConsumer<CustomPacketPayload, Context> receiver = RECEIVERS.get(payload.type());
		if (receiver != null) {
			receiver.accept(payload, new Context(sender.level().getServer(), sender));
		}
	}
}
