/*
 * Drives the whole mod from outside. Each test starts the launcher in a fresh JVM on a world
 * folder inside the temporary directory and writes a script of text commands to its standard
 * input. It then checks the merged output, textures saved to PNG files by the texture command,
 * screenshots and the world's save file. play sends the whole script at once and waits for exit
 * code 0; the save-timing test keeps the pipe open to read output between commands. A click at
 * screen (sx, sy) lands on canvas pixel ((sx - 200) / 15, (sy - 51) / 15), with integer division.
 */
package xyz.dorrinor.repainted;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * One test a job of ../shared/JOBS.md, each through the mod as the launcher loads it:
 * typed commands in, what the game prints and writes checked. The editor is 640x360; a 1x1
 * painting's canvas is drawn 15 times over from (200, 51).
 */
class JobsTest {

	/**
	 * Fixed so that every command and the texture id below name the same painting in every run.
	 */
	private static final String PAINTING = "6f1c2a3e-0000-4000-8000-000000000001";
	/**
	 * A 1x1 painting, so a 16x16 canvas; 2 1 in its place gives a 32x16 one, as the first editor
	 * test checks.
	 */
	private static final String PLACE = "place " + PAINTING + " 1 1 0 1 2 north";
	private static final String EDIT = "use Player " + PAINTING + " sneak";
	private static final String BOB_EDITS = "use bob " + PAINTING + " sneak";
	/**
	 * No closing bracket: the payload's other fields follow, so outputs are matched with contains
	 * on this prefix.
	 */
	private static final String BOB_GRANTED = "to bob: PaintingEditGrantedPayload[painting=" + PAINTING;
	/**
	 * Screen (200, 51) is the top-left corner of canvas pixel (0, 0).
	 */
	private static final String PAINT_CORNER = "click 200 51";
	/**
	 * The Done button; Cancel sits at (250, 340).
	 */
	private static final String DONE = "click 330 340";
	/**
	 * ARGB with full alpha, the form BufferedImage.getRGB returns.
	 */
	private static final int BLACK = 0xFF000000;
	private static final int WHITE = 0xFFFFFFFF;

	@TempDir
	Path dir;

	private Process start(Map<String, String> env) throws IOException {
		// target/classpath holds the dependency classpath on one line; trim drops its trailing
		// newline, and a missing file fails the test with an IOException.
		String classpath = "target/classes" + File.pathSeparator + Files.readString(Path.of("target/classpath")).trim();
		// Runs the same Java as the test. Stderr is merged into stdout so every check sees both
		// streams and a full stderr pipe cannot stall the game.
		ProcessBuilder builder = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
				"-cp", classpath, "launch.Launcher", dir.resolve("world").toString()).redirectErrorStream(true);
		// The given variables are added to, and may override, those inherited from the test JVM.
		builder.environment().putAll(env);
		return builder.start();
	}

	/**
	 * Runs one session: the whole script goes in first and closing stdin ends it. The output is
	 * read to the end before waitFor, so the game never blocks on a full pipe.
	 */
	private String play(Map<String, String> env, String... commands) throws Exception {
		Process game = start(env);
		try (PrintWriter in = new PrintWriter(game.getOutputStream())) {
			in.println(String.join("\n", commands));
		}
		String out = new String(game.getInputStream().readAllBytes());
		// A non-zero exit fails the test with everything the game printed.
		assertEquals(0, game.waitFor(), out);
		return out;
	}

	private String play(String... commands) throws Exception {
		return play(Map.of(), commands);
	}

	/** The command that saves the painting's client texture as dir/name. */
	private String saveTexture(String name) {
		// The id is the painting's UUID without dashes, e.g.
		// repainted:painting/6f1c2a3e000040008000000000000001.
		return "texture repainted:painting/" + PAINTING.replace("-", "") + " " + dir.resolve(name);
	}

	private BufferedImage image(String name) throws IOException {
		return ImageIO.read(dir.resolve(name).toFile());
	}

	private static int count(String out, String text) {
		// The limit -1 keeps trailing empty parts, so a match at the very end still counts: "x a
		// x" split on "x" gives three parts, so two matches. text is a regular expression, so each
		// "." in it matches any character.
		return out.split(text, -1).length - 1;
	}

	@Test
	void loadingCallsBothEntrypoints() throws Exception {
		String out = play();
		assertTrue(out.contains("Repainted initialising"), out);
		assertTrue(out.contains("Repainted client initialising"), out);
	}

	@Test
	void sneakingWithAnEmptyHandInReachOpensABlankCanvasOfTheVariantsSize() throws Exception {
		// Only the last use opens the editor. It does not open without sneaking, with an item in
		// hand, or from 12 blocks away, so exactly one "screen opened" is expected.
		String out = play("place " + PAINTING + " 2 1 0 1 2 north", "use Player " + PAINTING, "use Player " + PAINTING + " sneak item",
				"move Player 0 0 12", EDIT, "move Player 0 0 0", EDIT, DONE, saveTexture("art.png"));
		assertEquals(1, count(out, "screen opened"), out);
		assertTrue(out.contains("screen: 32 x 16 pixels"), out);
		BufferedImage art = image("art.png");
		assertEquals(32, art.getWidth());
		assertEquals(16, art.getHeight());
		// The bottom-right pixel of a 2x1 canvas; a new canvas is white.
		assertEquals(WHITE, art.getRGB(31, 15));
	}

	@Test
	void aSecondEditorIsRefusedWithTheHoldersName() throws Exception {
		// bob joins and takes the lock first, so Player's use is refused with bob's name.
		String out = play(PLACE, "join bob 1 0 0", BOB_EDITS, EDIT);
		assertTrue(out.contains(BOB_GRANTED), out);
		assertTrue(out.contains("overlay: [red] bob is editing that painting"), out);
		assertFalse(out.contains("screen opened"), out);
	}

	@Test
	void brushesPaintAndFillStopsAtAnotherColour() throws Exception {
		// Black pixel at 0,0; brush 3 at 8,8 and dragged to 12,8; dark red fill from 0,15.
		String out = play(PLACE, EDIT, PAINT_CORNER, "click 60 205", "click 320 171", "drag 380 171", "click 14 64",
				"click 50 230", "click 205 280", DONE, saveTexture("art.png"), EDIT, "click 600 80", DONE, saveTexture("cleared.png"));
		BufferedImage art = image("art.png");
		// (320, 171) is pixel (8, 8) and the drag ends at (380, 171), pixel (12, 8). The size-3
		// brush blackens 7..9 and 11..13 on both axes. The fill starts at (205, 280), which is
		// pixel (0, 15).
		for (int[] black : new int[][] {{0, 0}, {7, 7}, {9, 9}, {11, 7}, {13, 9}}) {
			assertEquals(BLACK, art.getRGB(black[0], black[1]));
		}
		// These pixels lie outside both 3x3 dabs and the corner, so the fill reached them around
		// the black.
		for (int[] red : new int[][] {{1, 0}, {6, 8}, {10, 8}, {15, 15}}) {
			assertEquals(0xFF7F0000, art.getRGB(red[0], red[1]));
		}
		// click 600 80 clears the canvas; after Done the corner reads white again.
		assertTrue(out.contains("screen: Cleared."), out);
		assertEquals(WHITE, image("cleared.png").getRGB(0, 0));
	}

	@Test
	void customColoursAreAddedMostRecentLast() throws Exception {
		// "+" sits after the palette and the custom colours; R, G, B sliders at y 198, 212, 226; Add at y 246.
		String out = play(PLACE, EDIT, "click 15 176", "click 40 200", "drag 100 200", "click 40 214", "click 60 250",
				PAINT_CORNER, "click 31 176", "click 12 200", "click 60 250",
				"click 47 176", "click 40 200", "drag 100 200", "click 60 250", "screenshot " + dir.resolve("screen.png"),
				DONE, saveTexture("art.png"));
		// The "+" moves 16 pixels right with each colour added (15, 31, 47). The first add makes
		// the orange that paints the corner. On screen the first custom swatch ends up green and
		// the second orange, the colour added last.
		assertTrue(out.contains("screen: Add"), out);
		assertEquals(0xFFFF8000, image("art.png").getRGB(0, 0));
		BufferedImage screen = image("screen.png");
		assertEquals(0xFF008000, screen.getRGB(19, 181));
		assertEquals(0xFFFF8000, screen.getRGB(35, 181));
	}

	@Test
	void uploadReadsTheImageTheFileDialogAnswers() throws Exception {
		BufferedImage picture = new BufferedImage(8, 4, BufferedImage.TYPE_INT_RGB);
		// A scan size of 0 repeats the same four values on every row. The left 4x4 half is red,
		// and the right half keeps the zero of TYPE_INT_RGB, which is black.
		picture.setRGB(0, 0, 4, 4, new int[] {0xFF0000, 0xFF0000, 0xFF0000, 0xFF0000}, 0, 0);
		ImageIO.write(picture, "png", dir.resolve("picture.png").toFile());
		Files.writeString(dir.resolve("notes.txt"), "not a picture");
		Path bin = Files.createDirectories(dir.resolve("bin"));
		// bin goes first on PATH so the game finds the zenity script below; DISPLAY is given a
		// value too.
		Map<String, String> env = Map.of("DISPLAY", ":0", "PATH", bin + File.pathSeparator + System.getenv("PATH"));
		Path zenity = bin.resolve("zenity");
		String upload = "click 600 55";

		// The script answers the dialog by printing a path on stdout.
		Files.writeString(zenity, "#!/bin/sh\necho " + dir.resolve("picture.png") + "\n");
		assertTrue(zenity.toFile().setExecutable(true));
		String out = play(env, PLACE, EDIT, upload, DONE, saveTexture("art.png"));
		assertTrue(out.contains("screen: Loaded picture.png"), out);
		// The 8x4 picture fills the 16x16 canvas: red at the top-left, black at the bottom-right.
		assertEquals(0xFFFF0000, image("art.png").getRGB(0, 0));
		assertEquals(BLACK, image("art.png").getRGB(15, 15));

		Files.writeString(zenity, "#!/bin/sh\necho " + dir.resolve("notes.txt") + "\n");
		out = play(env, PLACE, EDIT, upload, "screenshot " + dir.resolve("screen.png"));
		assertTrue(out.contains("screen: That doesn't look like an image Java can read."), out);
		// A pixel of the error line, drawn in this colour.
		assertEquals(0xFFFF5555, image("screen.png").getRGB(320, 304));

		// A dialog that exits with 1 prints no path, and the game must print neither an error nor
		// a load.
		Files.writeString(zenity, "#!/bin/sh\nexit 1\n");
		out = play(env, PLACE, EDIT, upload);
		assertFalse(out.contains("error") || out.contains("screen: Loaded"), out);
	}

	@Test
	void cancelReleasesTheLock() throws Exception {
		// click 250 340 is Cancel; bob is then granted the lock Player gave up.
		String out = play(PLACE, EDIT, "click 250 340", "join bob 1 0 0", BOB_EDITS);
		assertTrue(out.contains("screen closed"), out);
		assertTrue(out.contains(BOB_GRANTED), out);
	}

	@Test
	void doneStoresTheArtReleasesTheLockAndSendsItToViewers() throws Exception {
		String out = play(PLACE, EDIT, PAINT_CORNER, DONE, "join bob 1 0 0", BOB_EDITS, saveTexture("art.png"));
		assertTrue(out.contains(BOB_GRANTED), out);
		assertEquals(BLACK, image("art.png").getRGB(0, 0));
		// 8 bytes hold the version and count, 16 the UUID, 8 the width and height, and 4 go to
		// each pixel: 1056 bytes for one 16x16 painting.
		assertEquals(8 + 16 + 8 + 16 * 16 * 4, Files.size(dir.resolve("world/repainted.dat")));
	}

	@Test
	void theArtIsDrawnOverThePaintingTurnedToItsFacingWithItsLight() throws Exception {
		String out = play("place " + PAINTING + " 2 1 0 1 2 east", EDIT, "click 128 75", DONE, "render");
		assertTrue(out.contains("texture=repainted:painting/" + PAINTING.replace("-", "") + "], 8 vertices"), out);
		// East is +x: the art lies just in front of the wall, x = 0.0326, sky-lit.
		assertEquals(8, count(out, "pos 0.033 "), out);
		// All eight vertices carry the same packed light value.
		assertEquals(8, count(out, "light 15728640"), out);
	}

	@Test
	void aPlayerWhoComesNearIsSentTheArt() throws Exception {
		// Player rejoins 500 blocks away, beyond the 160-block range of the PlayerLookup stub, and
		// gets no art. Moving back to the painting brings it.
		String out = play(PLACE, EDIT, PAINT_CORNER, DONE, "leave Player", "join Player 500 0 0", saveTexture("far.png"),
				"move Player 0 0 0", saveTexture("near.png"));
		assertTrue(out.contains("no texture"), out);
		assertEquals(BLACK, image("near.png").getRGB(0, 0));
	}

	@Test
	void theArtIsSavedEveryMinuteWhenChangedAndLoadedOnStart() throws Exception {
		Path saved = dir.resolve("world/repainted.dat");
		Process game = start(Map.of());
		PrintWriter in = new PrintWriter(game.getOutputStream(), true);
		BufferedReader out = game.inputReader();
		// The writer flushes each println. Each reading loop waits for the render output
		// containing "facing", so each file check runs only after the ticks before it.
		in.println(String.join("\n", PLACE, EDIT, PAINT_CORNER, DONE, "tick 1199", "render"));
		while (!out.readLine().contains("facing")) {
		}
		// 1199 ticks after the change the file is not yet written.
		assertFalse(Files.exists(saved));
		in.println("tick 1\nrender");
		while (!out.readLine().contains("facing")) {
		}
		// One tick more makes 1200 ticks, the minute, and the file is written now.
		assertTrue(Files.exists(saved));
		// stop and start restart the server in the same game, so the re-placed painting's art must
		// come from the file.
		in.println(String.join("\n", "stop", "start", PLACE, saveTexture("art.png")));
		// Closing stdin ends the script, so readAllBytes returns once the game exits.
		in.close();
		String rest = new String(game.getInputStream().readAllBytes());
		assertTrue(rest.contains("Loaded 1 painting(s)"), rest);
		assertEquals(BLACK, image("art.png").getRGB(0, 0));
	}

	@Test
	void aKilledPaintingLosesItsArtAndLockAnUnloadedOneKeepsItsArt() throws Exception {
		String out = play(PLACE, EDIT, PAINT_CORNER, DONE, "unload " + PAINTING, "stop", "start", PLACE, saveTexture("kept.png"),
				"join bob 1 0 0", BOB_EDITS, "kill " + PAINTING, PLACE, EDIT, DONE, saveTexture("lost.png"));
		// The unload kept the art through a restart. bob then took the lock, and the kill dropped
		// both the lock and the art. So Player's next use opened a second screen and saved white.
		assertEquals(BLACK, image("kept.png").getRGB(0, 0));
		assertEquals(2, count(out, "screen opened"), out);
		assertEquals(WHITE, image("lost.png").getRGB(0, 0));
	}

	@Test
	void disconnectingDropsThePlayersLocksAndTheClientsTextures() throws Exception {
		String out = play(PLACE, EDIT, PAINT_CORNER, DONE, "join bob 1 0 0", BOB_EDITS, "leave bob", EDIT, "esc",
				"leave Player", "join Player 500 0 0", saveTexture("art.png"));
		// bob's lock went when bob left, so Player's second use opened. After esc, Player rejoined
		// far off, and the client had no texture for the painting.
		assertEquals(2, count(out, "screen opened"), out);
		assertTrue(out.contains("no texture"), out);
	}

	@Test
	void aSaveIsIgnoredWithoutTheLockOutOfReachOrOfTheWrongSize() throws Exception {
		// Without the lock: the painting was killed and bob has it now.
		String out = play(PLACE, EDIT, "kill " + PAINTING, PLACE, "join bob 1 0 0", BOB_EDITS, DONE, saveTexture("art.png"));
		assertTrue(out.contains("no texture"), out);
		// Out of reach: nothing stored, the lock given up.
		out = play(PLACE, EDIT, "move Player 0 0 12", DONE, saveTexture("art.png"), "join bob 1 0 0", BOB_EDITS);
		assertTrue(out.contains("no texture") && out.contains(BOB_GRANTED), out);
		// The wrong size: the painting came back from its chunk bigger.
		out = play(PLACE, EDIT, "unload " + PAINTING, "place " + PAINTING + " 2 1 0 1 2 north", DONE, saveTexture("art.png"),
				"join bob 1 0 0", BOB_EDITS);
		// Unloading and placing it again as 2x1 makes it 32x16 while the open editor holds 16x16
		// art. So Done is refused and the lock is freed.
		assertTrue(out.contains("Player sent art that does not fit the painting, ignoring it"), out);
		assertTrue(out.contains("no texture") && out.contains(BOB_GRANTED), out);
	}
}
