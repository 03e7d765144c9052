/*
 * Checks PaintingArt on its own: its wire form through PaintingSavePayload's codec and the size
 * checks made while decoding. It also checks isValid, and that get and set outside the canvas read
 * transparent and write nothing.
 */
package xyz.dorrinor.repainted;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.UUID;

import net.minecraft.network.RegistryFriendlyByteBuf;

import org.junit.jupiter.api.Test;

import xyz.dorrinor.repainted.net.PaintingSavePayload;

class PaintingArtTest {

	@Test
	void artRoundTripsThroughThePayloadCodec() {
		PaintingArt art = PaintingArt.blank(2, 1);
		// blank(2, 1) is 32x16 pixels, so (31, 15) is its last pixel.
		art.set(31, 15, 0xFF123456);
		PaintingSavePayload payload = new PaintingSavePayload(UUID.randomUUID(), art);
		RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf();
		PaintingSavePayload.CODEC.encode(buf, payload);
		assertEquals(payload, PaintingSavePayload.CODEC.decode(buf));
	}

	@Test
	void aSizeOfZeroOrOverSixtyFourPixelsIsRefusedBeforeThePixelsAreRead() {
		// Pixel sizes of 0 and 65 are written with no pixel data after them. The exception must
		// therefore come from the size check, since there are no pixels to read.
		for (int[] size : new int[][] {{0, 16}, {16, 65}}) {
			RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf();
			buf.writeVarInt(size[0]);
			buf.writeVarInt(size[1]);
			assertThrows(IllegalArgumentException.class, () -> PaintingArt.CODEC.decode(buf));
		}
	}

	@Test
	void validArtIsWholeBlocksWithinTheLimitWithAPixelEach() {
		assertTrue(PaintingArt.blank(4, 4).isValid());
		// 5 blocks is 80 pixels, over 64; 20 is not a multiple of 16; 16 values are too few for
		// 256 pixels.
		assertFalse(PaintingArt.blank(5, 1).isValid());
		assertFalse(new PaintingArt(20, 16, new int[20 * 16]).isValid());
		assertFalse(new PaintingArt(16, 16, new int[16]).isValid());
	}

	@Test
	void offTheCanvasReadsTransparentAndIgnoresWrites() {
		PaintingArt art = PaintingArt.blank(1, 1);
		// x 16 is one past the last column of a 16-wide canvas.
		art.set(16, 0, 0xFF000000);
		art.set(0, -1, 0xFF000000);
		assertEquals(PaintingArt.blank(1, 1), art);
		assertEquals(0, art.get(16, 0));
		assertEquals(0, art.get(0, -1));
	}
}
