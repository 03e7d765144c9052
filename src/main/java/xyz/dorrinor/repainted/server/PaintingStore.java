package xyz.dorrinor.repainted.server;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.storage.LevelResource;

import xyz.dorrinor.repainted.PaintingArt;
import xyz.dorrinor.repainted.Repainted;

/**
 * Server-side store for the art. Everything is kept in memory and mirrored to a file in the
 * world folder.
 */
public final class PaintingStore {

    private static final int FORMAT_VERSION = 1;
    private static final String FILE_NAME = "repainted.dat";

    /**
     * Keyed by painting UUID; dirty is set by every change and cleared only by clear, load or a
     * successful save.
     */
    private static final Map<UUID, PaintingArt> ART = new ConcurrentHashMap<>();
    private static volatile boolean dirty;

    private PaintingStore() {
    }

    public static PaintingArt get(UUID painting) {
        return ART.get(painting);
    }

    public static boolean has(UUID painting) {
        return ART.containsKey(painting);
    }

    public static void put(UUID painting, PaintingArt art) {
        ART.put(painting, art);
        dirty = true;
    }

    public static void remove(UUID painting) {
        if (ART.remove(painting) != null) {
            dirty = true;
        }
    }

    public static Map<UUID, PaintingArt> all() {
        // Immutable snapshot; later store changes do not show in it.
        return Map.copyOf(ART);
    }

    public static void clear() {
        ART.clear();
        // Clearing is not marked as a change, so a non-forced save afterwards writes nothing.
        dirty = false;
    }

    private static Path file(MinecraftServer server) {
        return server.getWorldPath(LevelResource.ROOT).resolve(FILE_NAME);
    }

    /** Loads the art from the world folder. A missing file leaves the store empty. */
    public static void load(MinecraftServer server) {
        // The store is emptied before reading, so no art from before the load survives, whatever
        // the file holds.
        ART.clear();
        dirty = false;
        Path path = file(server);
        if (!Files.isRegularFile(path)) {
            return;
        }
        try (DataInputStream in = new DataInputStream(new BufferedInputStream(Files.newInputStream(path)))) {
            // Layout: version, count, then per painting two UUID longs, width, height and
            // width*height int pixels; a 16x16 entry takes 16+4+4+1024 = 1048 bytes.
            int version = in.readInt();
            if (version != FORMAT_VERSION) {
                Repainted.LOGGER.warn("Unknown {} version {}, ignoring it", FILE_NAME, version);
                return;
            }
            int count = in.readInt();
            for (int i = 0; i < count; i++) {
                UUID painting = new UUID(in.readLong(), in.readLong());
                int width = in.readInt();
                int height = in.readInt();
                // Sizes are checked against PaintingArt.MAX_DIMENSION before the pixel array is
                // allocated.
                if (width <= 0 || height <= 0 || width > PaintingArt.MAX_DIMENSION || height > PaintingArt.MAX_DIMENSION) {
                    Repainted.LOGGER.warn("Skipping painting {} with bad size {}x{}", painting, width, height);
                    return;
                }
                int[] pixels = new int[width * height];
                for (int p = 0; p < pixels.length; p++) {
                    pixels[p] = in.readInt();
                }
                ART.put(painting, new PaintingArt(width, height, pixels));
            }
            Repainted.LOGGER.info("Loaded {} painting(s) from {}", ART.size(), path);
        } catch (IOException e) {
            Repainted.LOGGER.error("Could not read {}", path, e);
        }
    }

    /**
     * Writes the art to disk. Unless {@code force} is set, skips the write when nothing changed.
     */
    public static void save(MinecraftServer server, boolean force) {
        if (!force && !dirty) {
            return;
        }
        Path path = file(server);
        // Writing a sibling temp file and then moving it over the real one keeps the old file
        // intact if the write fails.
        Path temporary = path.resolveSibling(FILE_NAME + ".tmp");
        // Copying first fixes the entry set, so the count written matches the entries that follow
        // even while the map changes.
        Map<UUID, PaintingArt> snapshot = new HashMap<>(ART);
        try (DataOutputStream out = new DataOutputStream(new BufferedOutputStream(Files.newOutputStream(temporary)))) {
            out.writeInt(FORMAT_VERSION);
            out.writeInt(snapshot.size());
            for (Map.Entry<UUID, PaintingArt> entry : snapshot.entrySet()) {
                PaintingArt art = entry.getValue();
                out.writeLong(entry.getKey().getMostSignificantBits());
                out.writeLong(entry.getKey().getLeastSignificantBits());
                out.writeInt(art.width());
                out.writeInt(art.height());
                for (int pixel : art.pixels()) {
                    out.writeInt(pixel);
                }
            }
        } catch (IOException e) {
            Repainted.LOGGER.error("Could not write {}", temporary, e);
            return;
        }
        try {
            Files.move(temporary, path, StandardCopyOption.REPLACE_EXISTING);
            // dirty is cleared only after the replace succeeds, so a failed save is retried by the
            // next non-forced save.
            dirty = false;
        } catch (IOException e) {
            Repainted.LOGGER.error("Could not replace {}", path, e);
        }
    }
}
