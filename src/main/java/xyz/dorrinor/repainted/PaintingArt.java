package xyz.dorrinor.repainted;

import java.util.Arrays;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;

/**
 * The pixels of a painting, stored server-side and sent to clients.
 * <p>
 * The artwork is a plain ARGB grid. Its size should match what the painting's
 * variant says the entity is, {@code width} by {@code height} whole blocks, with
 * sixteen pixels to a block.
 */
public record PaintingArt(int width, int height, int[] pixels) {

	public static final int PIXELS_PER_BLOCK = 16;

	/** Maximum size in blocks, in either direction. */
	public static final int MAX_BLOCKS = 4;

	/** Maximum size in pixels, in either direction. */
	public static final int MAX_DIMENSION = MAX_BLOCKS * PIXELS_PER_BLOCK;

	public static final StreamCodec<RegistryFriendlyByteBuf, PaintingArt> CODEC =
			StreamCodec.of(PaintingArt::write, PaintingArt::read);

	/** Creates an empty document, filled with opaque white. */
	public static PaintingArt blank(int widthBlocks, int heightBlocks) {
		// Sizes arrive in blocks, e.g. 2 by 1 blocks gives a 32 by 16 canvas of 512 pixels.
		int w = widthBlocks * PIXELS_PER_BLOCK;
		int h = heightBlocks * PIXELS_PER_BLOCK;
		int[] pixels = new int[w * h];
		Arrays.fill(pixels, 0xFFFFFFFF);
		return new PaintingArt(w, h, pixels);
	}

	/** True if the data is internally consistent and not outrageously large. */
	public boolean isValid() {
		return width > 0 && height > 0 && width <= MAX_DIMENSION && height <= MAX_DIMENSION
				&& width % PIXELS_PER_BLOCK == 0 && height % PIXELS_PER_BLOCK == 0
				&& pixels.length == width * height;
	}

	/** Pixel at the given position, transparent if it is off the canvas. */
	public int get(int x, int y) {
		if (x < 0 || y < 0 || x >= width || y >= height) {
			return 0;
		}
		// Row-major: on a 32-wide canvas, (3, 2) is index 3 + 2 * 32 = 67.
		return pixels[x + y * width];
	}

	/** Sets a pixel, ignoring anything off the canvas. */
	public void set(int x, int y, int argb) {
		if (x < 0 || y < 0 || x >= width || y >= height) {
			return;
		}
		pixels[x + y * width] = argb;
	}

	/** An independent copy, safe to edit without touching this document. */
	public PaintingArt copy() {
		return new PaintingArt(width, height, pixels.clone());
	}

	/**
	 * Order must match read: width and height as varints, then width * height pixels as four-byte
	 * ints, row by row.
	 */
	private static void write(RegistryFriendlyByteBuf buf, PaintingArt art) {
		buf.writeVarInt(art.width);
		buf.writeVarInt(art.height);
		for (int pixel : art.pixels) {
			buf.writeInt(pixel);
		}
	}

	/**
	 * Mirrors write field for field; the stream is read with no length prefix, so any change here
	 * must change write too.
	 */
	private static PaintingArt read(RegistryFriendlyByteBuf buf) {
		int width = buf.readVarInt();
		int height = buf.readVarInt();
		if (width <= 0 || height <= 0 || width > MAX_DIMENSION || height > MAX_DIMENSION) {
			// Reject on size before allocating, so a hostile packet cannot make us
			// reserve a huge array.
			throw new IllegalArgumentException("Bad painting size " + width + "x" + height);
		}
		// Bounded by the check above: at most 64 * 64 = 4096 ints.
		int[] pixels = new int[width * height];
		for (int i = 0; i < pixels.length; i++) {
			pixels[i] = buf.readInt();
		}
		return new PaintingArt(width, height, pixels);
	}

	/** Wraps an existing ARGB array, copying it. */
	public static PaintingArt fromArgb(int[] argb, int width, int height) {
		// Cloned so later edits to the caller's array cannot change this art.
		return new PaintingArt(width, height, argb.clone());
	}

	/**
	 * A record's generated equals compares arrays by reference, so two identical canvases would
	 * differ without this.
	 */
	@Override
	public boolean equals(Object other) {
		return this == other || other instanceof PaintingArt art
				&& width == art.width && height == art.height
				&& Arrays.equals(pixels, art.pixels);
	}

	@Override
	public int hashCode() {
		// Must stay consistent with equals: built only from fields equals compares.
		return Arrays.hashCode(pixels) * 31 + width * 31 + height;
	}

	@Override
	public String toString() {
		return "PaintingArt[" + width + "x" + height + "]";
	}
}
