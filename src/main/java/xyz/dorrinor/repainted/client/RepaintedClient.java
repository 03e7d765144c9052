package xyz.dorrinor.repainted.client;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.event.player.UseEntityCallback;
import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.decoration.painting.Painting;

import xyz.dorrinor.repainted.Repainted;
import xyz.dorrinor.repainted.client.gui.PaintingEditorScreen;
import xyz.dorrinor.repainted.net.PaintingArtPayload;
import xyz.dorrinor.repainted.net.PaintingEditDeniedPayload;
import xyz.dorrinor.repainted.net.PaintingEditGrantedPayload;
import xyz.dorrinor.repainted.net.PaintingEditRequestPayload;

public class RepaintedClient implements ClientModInitializer {

	@Override
	public void onInitializeClient() {
		Repainted.LOGGER.info("Repainted client initialising");

		// Art arriving for a painting.
		ClientPlayNetworking.registerGlobalReceiver(PaintingArtPayload.TYPE, (payload, ctx) ->
				ctx.client().execute(() -> ClientPaintingArt.put(payload.painting(), payload.art())));

		// The server said yes, open the editor.
		ClientPlayNetworking.registerGlobalReceiver(PaintingEditGrantedPayload.TYPE, (payload, ctx) ->
				ctx.client().execute(() -> ctx.client().setScreen(
						new PaintingEditorScreen(payload.painting(), payload.art()))));

		// The server said no, show why on screen.
		ClientPlayNetworking.registerGlobalReceiver(PaintingEditDeniedPayload.TYPE, (payload, ctx) ->
				ctx.client().execute(() -> {
					// gui can be null when no in-game interface is up, in which case the message
					// is dropped.
					if (ctx.client().gui != null) {
						ctx.client().gui.setOverlayMessage(
								Component.literal(payload.message()).withStyle(ChatFormatting.RED), false);
					}
				}));

		// Art belongs to one server, so all textures are freed on leaving it.
		ClientPlayConnectionEvents.DISCONNECT.register((handler, client) ->
				client.execute(ClientPaintingArt::clear));

		// Shift-using a painting opens the editor. The server still decides whether that
		// is allowed, this only asks.
		UseEntityCallback.EVENT.register((player, level, hand, entity, hit) -> {
			// The callback fires on both sides; the server half always passes, leaving the request
			// payload as the only signal.
			if (!level.isClientSide() || !(entity instanceof Painting)) {
				return InteractionResult.PASS;
			}
			// Only intercept an empty hand, so using an item on a painting while sneaking
			// still works as usual.
			if (!player.isShiftKeyDown() || !player.getItemInHand(hand).isEmpty()) {
				return InteractionResult.PASS;
			}
			ClientPlayNetworking.send(new PaintingEditRequestPayload(entity.getUUID()));
			// Anything but PASS stops further handling, so the vanilla use does not also run.
			return InteractionResult.SUCCESS;
		});
	}

	public static Minecraft client() {
		return Minecraft.getInstance();
	}
}
