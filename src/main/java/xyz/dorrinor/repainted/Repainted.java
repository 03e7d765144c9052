package xyz.dorrinor.repainted;

import java.util.UUID;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerEntityEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.EntityTrackingEvents;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.PlayerLookup;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.decoration.painting.Painting;
import net.minecraft.world.entity.decoration.painting.PaintingVariant;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import xyz.dorrinor.repainted.net.PaintingArtPayload;
import xyz.dorrinor.repainted.net.PaintingEditCancelPayload;
import xyz.dorrinor.repainted.net.PaintingEditDeniedPayload;
import xyz.dorrinor.repainted.net.PaintingEditGrantedPayload;
import xyz.dorrinor.repainted.net.PaintingEditRequestPayload;
import xyz.dorrinor.repainted.net.PaintingSavePayload;
import xyz.dorrinor.repainted.server.PaintingLocks;
import xyz.dorrinor.repainted.server.PaintingStore;

/**
 * Common entry point. Everything here runs on both sides, so it registers payloads and
 * persistence and leaves the rendering to {@link xyz.dorrinor.repainted.client.RepaintedClient}.
 */
public class Repainted implements ModInitializer {

	public static final String MOD_ID = "repainted";
	public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

	/** Reach, in blocks, within which a player may edit a painting. */
	public static final double EDIT_REACH = 8.0;

	/**
	 * 1200 ticks, one minute at twenty ticks a second.
	 */
	private static final int SAVE_INTERVAL_TICKS = 20 * 60;

	private static int tickCounter;

	@Override
	public void onInitialize() {
		LOGGER.info("Repainted initialising");

		registerPayloads();
		registerReceivers();

		ServerLifecycleEvents.SERVER_STARTED.register(PaintingStore::load);
		ServerLifecycleEvents.SERVER_STOPPING.register(server -> {
			// Saving comes before clearing locks so the final write is not affected by lock state.
			PaintingStore.save(server, true);
			PaintingLocks.clear();
		});
		ServerTickEvents.END_SERVER_TICK.register(server -> {
			if (++tickCounter % SAVE_INTERVAL_TICKS == 0) {
				PaintingStore.save(server, false);
			}
		});

		// When a painting appears in someone's view, send them what it looks like. This
		// covers both the player walking up to an existing one and their joining while
		// they are already standing next to it.
		EntityTrackingEvents.START_TRACKING.register((tracked, player) -> {
			// Payloads only exist for paintings; every other tracked entity is skipped.
			if (!(tracked instanceof Painting)) {
				return;
			}
			PaintingArt art = PaintingStore.get(tracked.getUUID());
			// canSend is false for clients without this mod's channel, which must not be sent an
			// unknown payload.
			if (art != null && ServerPlayNetworking.canSend(player, PaintingArtPayload.TYPE)) {
				ServerPlayNetworking.send(player, new PaintingArtPayload(tracked.getUUID(), art));
			}
		});

		// Editing stops the moment the entity does, so forget it, and its lock, then.
		ServerEntityEvents.ENTITY_UNLOAD.register((entity, level) -> {
			if (!(entity instanceof Painting)) {
				return;
			}
			// Entities also unload when a chunk unloads or the level closes. Those do not
			// remove the painting, so deleting its artwork then would lose it permanently.
			Entity.RemovalReason reason = entity.getRemovalReason();
			if (reason == Entity.RemovalReason.KILLED || reason == Entity.RemovalReason.DISCARDED) {
				PaintingStore.remove(entity.getUUID());
				// The lock is released under whoever currently holds it, since nobody can finish
				// editing a painting that no longer exists.
				PaintingLocks.release(entity.getUUID(), PaintingLocks.holderOf(entity.getUUID()));
			}
		});

		// A player who leaves mid-edit would otherwise keep every painting they opened locked.
		ServerPlayConnectionEvents.DISCONNECT.register((handler, server) ->
				PaintingLocks.releaseAllFor(handler.getPlayer().getUUID()));
	}

	private static void registerPayloads() {
		PayloadTypeRegistry.serverboundPlay().register(PaintingEditRequestPayload.TYPE, PaintingEditRequestPayload.CODEC);
		PayloadTypeRegistry.serverboundPlay().register(PaintingEditCancelPayload.TYPE, PaintingEditCancelPayload.CODEC);
		PayloadTypeRegistry.serverboundPlay().register(PaintingSavePayload.TYPE, PaintingSavePayload.CODEC);

		PayloadTypeRegistry.clientboundPlay().register(PaintingEditGrantedPayload.TYPE, PaintingEditGrantedPayload.CODEC);
		PayloadTypeRegistry.clientboundPlay().register(PaintingEditDeniedPayload.TYPE, PaintingEditDeniedPayload.CODEC);
		PayloadTypeRegistry.clientboundPlay().register(PaintingArtPayload.TYPE, PaintingArtPayload.CODEC);
	}

	private static void registerReceivers() {
		// Handlers are called off the server thread; execute moves the work onto it before
		// entities, locks or the store are touched.
		ServerPlayNetworking.registerGlobalReceiver(PaintingEditRequestPayload.TYPE, (payload, ctx) ->
				ctx.server().execute(() -> handleEditRequest(ctx.player(), payload.painting())));

		ServerPlayNetworking.registerGlobalReceiver(PaintingEditCancelPayload.TYPE, (payload, ctx) ->
				ctx.server().execute(() -> PaintingLocks.release(payload.painting(), ctx.player().getUUID())));

		ServerPlayNetworking.registerGlobalReceiver(PaintingSavePayload.TYPE, (payload, ctx) ->
				ctx.server().execute(() -> handleSave(ctx.player(), payload)));
	}

	// ---------------------------------------------------------------------------------
	// server-side handlers
	// ---------------------------------------------------------------------------------

	private static Painting findPainting(ServerPlayer player, UUID id) {
		// The id alone says nothing of the dimension, so every level is searched; canReach then
		// requires the same level.
		for (var level : player.level().getServer().getAllLevels()) {
			if (level.getEntity(id) instanceof Painting painting) {
				return painting;
			}
		}
		return null;
	}

	private static boolean canReach(ServerPlayer player, Painting painting) {
		// Compares squared distances to avoid a square root: 8 blocks is 64.
		return player.level() == painting.level() && player.distanceToSqr(painting) <= EDIT_REACH * EDIT_REACH;
	}

	private static void handleEditRequest(ServerPlayer player, UUID id) {
		Painting painting = findPainting(player, id);
		// Unknown or out-of-reach paintings get no reply at all, not even a denial.
		if (painting == null || !canReach(player, painting)) {
			return;
		}

		if (!PaintingLocks.acquire(id, player.getUUID())) {
			UUID holder = PaintingLocks.holderOf(id);
			ServerPlayer other = holder == null ? null : player.level().getServer().getPlayerList().getPlayer(holder);
			// The holder may have gone offline between acquiring and now, hence the fallback name.
			String name = other == null ? "someone" : other.getGameProfile().name();
			ServerPlayNetworking.send(player, new PaintingEditDeniedPayload(name + " is editing that painting"));
			return;
		}

		PaintingArt art = PaintingStore.get(id);
		if (art == null) {
			// Nothing saved yet, so start from a blank canvas of the right size.
			PaintingVariant variant = painting.getVariant().value();
			// The variant gives blocks; blank scales them to pixels.
			art = PaintingArt.blank(variant.width(), variant.height());
		}
		ServerPlayNetworking.send(player, new PaintingEditGrantedPayload(id, art));
	}

	private static void handleSave(ServerPlayer player, PaintingSavePayload payload) {
		UUID id = payload.painting();
		// Checked first, so a player without the lock can neither overwrite the art nor release
		// someone else's lock.
		if (!PaintingLocks.holds(id, player.getUUID())) {
			// Only the player holding the lock may save.
			return;
		}

		Painting painting = findPainting(player, id);
		if (painting == null || !canReach(player, painting)) {
			// The entity is gone or out of reach, so the save cannot land, but the edit
			// is over all the same, so give up the lock.
			PaintingLocks.release(id, player.getUUID());
			return;
		}

		PaintingArt art = payload.art();
		PaintingVariant variant = painting.getVariant().value();
		// A 2 by 1 variant only accepts a 32 by 16 canvas; isValid alone would allow any size up
		// to 64 by 64.
		if (!art.isValid() || art.width() != variant.width() * PaintingArt.PIXELS_PER_BLOCK
				|| art.height() != variant.height() * PaintingArt.PIXELS_PER_BLOCK) {
			// Never crash the server over a bad packet, just ignore it.
			LOGGER.warn("{} sent art that does not fit the painting, ignoring it", player.getGameProfile().name());
			// Every path after the lock check releases it, whether the save lands or not.
			PaintingLocks.release(id, player.getUUID());
			return;
		}

		// Stored before broadcasting, so a player who starts tracking afterwards is sent the same
		// art.
		PaintingStore.put(id, art);
		PaintingLocks.release(id, player.getUUID());

		PaintingArtPayload broadcast = new PaintingArtPayload(id, art);
		// Everyone tracking it, including the editor if still in range, receives the new art.
		for (ServerPlayer viewer : PlayerLookup.tracking(painting)) {
			if (ServerPlayNetworking.canSend(viewer, PaintingArtPayload.TYPE)) {
				ServerPlayNetworking.send(viewer, broadcast);
			}
		}
	}
}
