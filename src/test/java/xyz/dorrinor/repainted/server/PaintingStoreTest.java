/*
 * Tests PaintingStore's repainted.dat in the world folder. Art put in the store saves and loads
 * back, and a save with false writes only after a change. Loading skips an unknown version and
 * stops at a bad entry. The store is static, so each test begins by clearing it, and write builds
 * files by hand in the saved format.
 */
package xyz.dorrinor.repainted.server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import xyz.dorrinor.repainted.PaintingArt;

class PaintingStoreTest {

	@TempDir
	Path world;

	private MinecraftServer server;
	private Path file;

	@BeforeEach
	void emptyStore() {
		// The tests expect save and load to use this server's world folder, the temporary
		// directory.
		server = new MinecraftServer(world);
		file = world.resolve("repainted.dat");
		PaintingStore.clear();
	}

	@Test
	void savedArtLoadsBack() {
		UUID painting = UUID.randomUUID();
		PaintingArt art = PaintingArt.blank(2, 1);
		art.set(3, 4, 0xFF00FF00);
		PaintingStore.put(painting, art);
		PaintingStore.save(server, false);
		PaintingStore.clear();
		PaintingStore.load(server);
		assertEquals(Map.of(painting, art), PaintingStore.all());
	}

	@Test
	void theTimedSaveWritesOnlyWhenSomethingChanged() throws IOException {
		// Nothing has changed yet, so no file is written.
		PaintingStore.save(server, false);
		assertFalse(Files.exists(file));
		PaintingStore.put(UUID.randomUUID(), PaintingArt.blank(1, 1));
		PaintingStore.save(server, false);
		assertTrue(Files.exists(file));
		// Deleting the file shows whether the next save writes; with nothing changed since, it
		// does not.
		Files.delete(file);
		PaintingStore.save(server, false);
		assertFalse(Files.exists(file));
	}

	@Test
	void anUnknownVersionIsIgnoredAndABadEntryStopsTheLoad() throws IOException {
		// Version 2 is not known, so its entry is skipped and the store stays empty.
		write(2, 16, 16);
		PaintingStore.load(server);
		assertTrue(PaintingStore.all().isEmpty());
		// There are three entries: 16x16, then 0x0, then 16x16. The 0x0 entry stops the load, so
		// only the first is kept. It writes no pixels, so without that stop the third would load
		// too.
		write(1, 16, 16, 0, 0, 16, 16);
		PaintingStore.load(server);
		assertEquals(1, PaintingStore.all().size());
	}

	/** A file of the given version with one entry per width and height pair. */
	private void write(int version, int... sizes) throws IOException {
		try (DataOutputStream out = new DataOutputStream(Files.newOutputStream(file))) {
			out.writeInt(version);
			out.writeInt(sizes.length / 2);
			for (int i = 0; i < sizes.length; i += 2) {
				// The UUID as two longs; using i for the low half gives each entry its own id.
				out.writeLong(0);
				out.writeLong(i);
				out.writeInt(sizes[i]);
				out.writeInt(sizes[i + 1]);
				// width times height pixels; a 16x16 entry is 256 ints.
				for (int p = 0; p < sizes[i] * sizes[i + 1]; p++) {
					// -1 is 0xFFFFFFFF, an opaque white pixel.
					out.writeInt(-1);
				}
			}
		}
	}
}
