// Stand-in for Minecraft's main class: runs the integrated server and the local client, and plays typed commands.
package net.minecraft.client.main;

import com.mojang.authlib.GameProfile;
import com.mojang.blaze3d.vertex.PoseStack;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import javax.imageio.ImageIO;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerEntityEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.event.player.UseEntityCallback;
import net.fabricmc.fabric.api.networking.v1.EntityTrackingEvents;
import net.fabricmc.fabric.api.networking.v1.PlayerLookup;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.PaintingRenderer;
import net.minecraft.client.renderer.entity.state.PaintingRenderState;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.decoration.painting.Painting;
import net.minecraft.world.entity.decoration.painting.PaintingVariant;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public final class Main {

	private static final String OVERWORLD = "overworld";
	private static final Minecraft CLIENT = new Minecraft();
	private static final Level CLIENT_LEVEL = new Level(null);
	private static final PaintingRenderer PAINTING_RENDERER = new PaintingRenderer();
	private static final ServerPlayer LOCAL_PLAYER = player("Player", CLIENT);

	private static Path world;
	private static MinecraftServer server;
	private static double mouseX;
	private static double mouseY;
	private static List<String> shownTexts = List.of();

	private Main() {
	}

	public static void main(String[] args) throws IOException {
		// The first argument is the world folder; the game's main instead parses option flags such
		// as --gameDir.
		world = Path.of(args.length > 0 ? args[0] : "world");
		Files.createDirectories(world);
		CLIENT.player = LOCAL_PLAYER;
		start();
		BufferedReader input = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for (String line = input.readLine(); line != null && !line.trim().equals("quit"); line = input.readLine()) {
			try {
				run(line.trim().split("\\s+"));
			} catch (IOException | RuntimeException e) {
				System.out.println("error: " + e);
			}
			showScreenTexts();
		}
		if (server != null) {
			stop();
		}
	}

	private static void run(String[] words) throws IOException {
		switch (words[0]) {
			case "" -> {
			}
			case "place" -> place(words);
			case "join", "move" -> {
				ServerPlayer player = words[0].equals("move") ? onlinePlayer(words[1])
						: words[1].equals(LOCAL_PLAYER.getGameProfile().name()) ? LOCAL_PLAYER : player(words[1], null);
				Level level = server.getLevel(words.length > 5 ? words[5] : OVERWORLD);
				move(player, level, Double.parseDouble(words[2]), Double.parseDouble(words[3]), Double.parseDouble(words[4]));
			}
			case "leave" -> leave(onlinePlayer(words[1]));
			case "use" -> use(onlinePlayer(words[1]), words);
			case "click" -> {
				mouseX = Double.parseDouble(words[1]);
				mouseY = Double.parseDouble(words[2]);
				CLIENT.screen.mouseClicked(new MouseButtonEvent(mouseX, mouseY), false);
			}
			case "drag" -> {
				double x = Double.parseDouble(words[1]);
				double y = Double.parseDouble(words[2]);
				CLIENT.screen.mouseDragged(new MouseButtonEvent(x, y), x - mouseX, y - mouseY);
				mouseX = x;
				mouseY = y;
			}
			case "esc" -> CLIENT.screen.onClose();
			case "screenshot" -> {
				ImageIO.write(frame().image(), "png", Path.of(words[1]).toFile());
				System.out.println("saved " + words[1]);
			}
			case "texture" -> {
				String[] id = words[1].split(":", 2);
				DynamicTexture texture = CLIENT.getTextureManager().getTexture(Identifier.fromNamespaceAndPath(id[0], id[1]));
				if (texture == null) {
					System.out.println("no texture " + words[1]);
				} else {
					texture.getPixels().writeToFile(Path.of(words[2]));
					System.out.println("saved " + words[2]);
				}
			}
			case "render" -> render();
			case "kill" -> remove(words[1], Entity.RemovalReason.KILLED);
			case "discard" -> remove(words[1], Entity.RemovalReason.DISCARDED);
			case "unload" -> remove(words[1], Entity.RemovalReason.UNLOADED_TO_CHUNK);
			case "tick" -> {
				for (int i = Integer.parseInt(words[1]); i > 0; i--) {
					// Only END_SERVER_TICK fires; a real server tick also fires START_SERVER_TICK
					// and the world tick events.
					ServerTickEvents.END_SERVER_TICK.invoker().accept(server);
				}
			}
			case "stop" -> stop();
			case "start" -> start();
			default -> System.out.println("unknown command " + words[0]);
		}
	}

	private static ServerPlayer player(String name, Minecraft client) {
		UUID id = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
		return new ServerPlayer(new GameProfile(id, name), client);
	}

	private static ServerPlayer onlinePlayer(String name) {
		for (ServerPlayer player : server.getPlayerList().getPlayers()) {
			if (player.getGameProfile().name().equals(name)) {
				return player;
			}
		}
		throw new IllegalArgumentException("no player " + name);
	}

	private static void start() {
		server = new MinecraftServer(world);
		server.getLevel(OVERWORLD);
		// Only SERVER_STARTED fires; a real start fires SERVER_STARTING first.
		ServerLifecycleEvents.SERVER_STARTED.invoker().accept(server);
		move(LOCAL_PLAYER, server.getLevel(OVERWORLD), 0, 0, 0);
	}

	private static void stop() {
		// Only SERVER_STOPPING fires; a real shutdown also fires SERVER_STOPPED once players have
		// left and the worlds are saved.
		ServerLifecycleEvents.SERVER_STOPPING.invoker().accept(server);
		for (ServerPlayer player : List.copyOf(server.getPlayerList().getPlayers())) {
			leave(player);
		}
		server = null;
	}

	private static void place(String[] words) {
		PaintingVariant variant = new PaintingVariant(Integer.parseInt(words[2]), Integer.parseInt(words[3]));
		Painting painting = new Painting(UUID.fromString(words[1]), new Holder<>(variant), Direction.valueOf(words[7].toUpperCase()));
		Level level = server.getLevel(words.length > 8 ? words[8] : OVERWORLD);
		painting.moveTo(level, Double.parseDouble(words[4]), Double.parseDouble(words[5]), Double.parseDouble(words[6]));
		// No ENTITY_LOAD fires for the new painting, unlike an entity added in the game.
		level.addFreshEntity(painting);
		for (ServerPlayer player : PlayerLookup.tracking(painting)) {
			EntityTrackingEvents.START_TRACKING.invoker().accept(painting, player);
		}
	}

	private static void move(ServerPlayer player, Level level, double x, double y, double z) {
		List<Entity> seen = seenBy(player);
		player.moveTo(level, x, y, z);
		if (!server.getPlayerList().getPlayers().contains(player)) {
			server.getPlayerList().getPlayers().add(player);
			System.out.println(player.getGameProfile().name() + " joined");
		}
		// Entities that drop out of range get no STOP_TRACKING here, unlike the game.
		for (Entity entity : seenBy(player)) {
			if (!seen.contains(entity)) {
				EntityTrackingEvents.START_TRACKING.invoker().accept(entity, player);
			}
		}
	}

	private static List<Entity> seenBy(ServerPlayer player) {
		List<Entity> seen = new ArrayList<>();
		for (Level level : server.getAllLevels()) {
			for (Entity entity : level.getAllEntities()) {
				if (PlayerLookup.tracking(entity).contains(player)) {
					seen.add(entity);
				}
			}
		}
		return seen;
	}

	private static void leave(ServerPlayer player) {
		if (player.client != null) {
			player.client.setScreen(null);
		}
		server.getPlayerList().getPlayers().remove(player);
		ServerGamePacketListenerImpl connection = new ServerGamePacketListenerImpl(player);
		ServerPlayConnectionEvents.DISCONNECT.invoker().accept(connection, server);
		if (player.client != null) {
			ClientPlayConnectionEvents.DISCONNECT.invoker().accept(connection, player.client);
		}
		System.out.println(player.getGameProfile().name() + " left");
	}

	private static void use(ServerPlayer player, String[] words) {
		List<String> flags = Arrays.asList(words).subList(3, words.length);
		player.setShiftKeyDown(flags.contains("sneak"));
		player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(flags.contains("item") ? 1 : 0));
		Entity entity = player.level().getEntity(UUID.fromString(words[2]));
		CLIENT.player = player;
		try {
			// Fires once with a client-side level; the game fires the callback on the client and
			// again on the server with the server's level.
			UseEntityCallback.EVENT.invoker().interact(player, CLIENT_LEVEL, InteractionHand.MAIN_HAND, entity, null);
		} finally {
			CLIENT.player = LOCAL_PLAYER;
		}
	}

	private static void remove(String id, Entity.RemovalReason reason) {
		for (Level level : server.getAllLevels()) {
			Entity entity = level.getEntity(UUID.fromString(id));
			if (entity != null) {
				// Tracking players get no STOP_TRACKING before the unload event, unlike the game.
				entity.setRemoved(reason);
				ServerEntityEvents.ENTITY_UNLOAD.invoker().accept(entity, level);
			}
		}
	}

	private static void render() {
		SubmitNodeCollector collector = new SubmitNodeCollector();
		for (Entity entity : seenBy(LOCAL_PLAYER)) {
			if (entity instanceof Painting painting) {
				System.out.println("painting " + painting.getUUID() + " facing " + painting.getDirection());
				PaintingRenderState state = new PaintingRenderState();
				PAINTING_RENDERER.extractRenderState(painting, state, 0);
				PoseStack poseStack = new PoseStack();
				poseStack.translate(painting.position().x, painting.position().y, painting.position().z);
				PAINTING_RENDERER.submit(state, poseStack, collector, new CameraRenderState());
			}
		}
	}

	private static GuiGraphicsExtractor frame() {
		GuiGraphicsExtractor graphics = new GuiGraphicsExtractor(CLIENT.screen.width, CLIENT.screen.height);
		CLIENT.screen.extractRenderState(graphics, (int) mouseX, (int) mouseY, 0);
		return graphics;
	}

	private static void showScreenTexts() {
		List<String> texts = CLIENT.screen == null ? List.of() : frame().texts();
		for (String text : texts) {
			if (!shownTexts.contains(text)) {
				System.out.println("screen: " + text);
			}
		}
		shownTexts = texts;
	}
}
