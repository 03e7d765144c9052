package xyz.dorrinor.repainted.client;

import com.mojang.blaze3d.platform.NativeImage;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.resources.Identifier;

import xyz.dorrinor.repainted.PaintingArt;
import xyz.dorrinor.repainted.Repainted;

/**
 * Art received from the server, turned into textures the renderer can draw.
 * <p>
 * A texture is cheap once it exists but not free to make, so each painting's gets made
 * once, when its art arrives, and then reused every frame.
 */
public final class ClientPaintingArt {

	private record Entry(PaintingArt art, Identifier texture) {
	}

	private static final Map<UUID, Entry> ENTRIES = new HashMap<>();

	private ClientPaintingArt() {
	}

	/** Stores art for a painting, replacing and freeing anything it had before. */
	public static void put(UUID painting, PaintingArt art) {
		// Frees any earlier texture first, because the same identifier is registered again below.
		remove(painting);

		// One identifier per painting, so a later put for the same painting replaces its texture.
		Identifier id = Identifier.fromNamespaceAndPath(Repainted.MOD_ID, "painting/" + painting.toString().replace("-", ""));

		NativeImage image = new NativeImage(art.width(), art.height(), false);
		// Copies the art pixel by pixel into the image the texture uploads from.
		for (int y = 0; y < art.height(); y++) {
			for (int x = 0; x < art.width(); x++) {
				image.setPixel(x, y, art.get(x, y));
			}
		}
		DynamicTexture texture = new DynamicTexture(() -> "repainted " + painting, image);
		Minecraft.getInstance().getTextureManager().register(id, texture);

		// The art is kept alongside the texture so artFor can hand it back later.
		ENTRIES.put(painting, new Entry(art, id));
	}

	/** The texture for a painting, or null if its art has not arrived yet. */
	public static Identifier textureFor(UUID painting) {
		Entry entry = ENTRIES.get(painting);
		return entry == null ? null : entry.texture();
	}

	public static PaintingArt artFor(UUID painting) {
		Entry entry = ENTRIES.get(painting);
		return entry == null ? null : entry.art();
	}

	public static void remove(UUID painting) {
		Entry old = ENTRIES.remove(painting);
		if (old != null) {
			Minecraft.getInstance().getTextureManager().release(old.texture());
		}
	}

	public static void clear() {
		// Releases every texture before dropping the map, so none outlive the connection.
		for (Entry entry : ENTRIES.values()) {
			Minecraft.getInstance().getTextureManager().release(entry.texture());
		}
		ENTRIES.clear();
	}
}
