/*
 * Lets the player paint a painting's pixel grid on the client, then either send the result in a
 * save payload or send a cancel. init works out the canvas scale and origin and adds four buttons.
 * Mouse clicks go in turn to the swatch grid, the RGB picker, the brush and fill tools, and the
 * canvas, and the first that claims the point wins. Hit-testing and drawing repeat the same
 * hard-coded geometry, so any layout change must be made in both the handler and its render
 * method. The picker and the tools share one area below the palette, and pickerOpen decides which
 * one is drawn and which answers clicks.
 */
package xyz.dorrinor.repainted.client.gui;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import javax.imageio.ImageIO;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

import org.lwjgl.PointerBuffer;
import org.lwjgl.system.MemoryStack;
import org.lwjgl.util.tinyfd.TinyFileDialogs;

import xyz.dorrinor.repainted.PaintingArt;
import xyz.dorrinor.repainted.Repainted;
import xyz.dorrinor.repainted.net.PaintingEditCancelPayload;
import xyz.dorrinor.repainted.net.PaintingSavePayload;

/**
 * The canvas editor: a palette, a few drawing tools, an image-importer and the
 * canvas itself. It only ever edits a local copy of the pixels; they are sent
 * to the server when you press Done.
 */
public class PaintingEditorScreen extends Screen {
	/**
	 * Colours are packed ARGB ints with alpha in the top byte, so this panel colour lets the world
	 * show faintly through.
	 */
	private static final int PANEL_BG = 0xD0101010;
	private static final int CANVAS_BORDER = 0xFFFFFFFF;
	private static final int TEXT = 0xFFFFFFFF;
	private static final int TEXT_DIM = 0xFFA0A0A0;
	private static final int SELECTED = 0xFF55FF55;
	// Quiet translucent feedback for status messages, so they read over any wall color.
	private static final int ERROR_BG = 0xE0551111;
	private static final int OK_BG = 0xE0104010;

	/** A small fixed palette; custom colours are listed after it. */
	private static final int[] PALETTE = {
			0xFF000000, 0xFF3C3C3C, 0xFF787878, 0xFFB4B4B4, 0xFFFFFFFF,
			0xFF7F0000, 0xFFCC0000, 0xFFFF3232, 0xFFFF9999, 0xFFFFCCCC,
			0xFF7F3F00, 0xFFCC6600, 0xFFFF9932, 0xFFFFCC66, 0xFFFFE5B2,
			0xFF7F7F00, 0xFFCCCC00, 0xFFFFFF32, 0xFFFFFF99, 0xFFFFFFCC,
			0xFF007F00, 0xFF00CC00, 0xFF32FF32, 0xFF99FF99, 0xFFCCFFCC,
			0xFF007F7F, 0xFF00CCCC, 0xFF32FFFF, 0xFF99FFFF, 0xFFCCFFFF,
			0xFF00007F, 0xFF0000CC, 0xFF3232FF, 0xFF9999FF, 0xFFCCCCFF,
			0xFF3F007F, 0xFF6600CC, 0xFF9932FF, 0xFFCC99FF, 0xFFE5CCFF,
	};
	/**
	 * The swatch grid is five wide, so the 40 fixed colours fill eight full rows before any custom
	 * swatches and the trailing picker button.
	 */
	private static final int PALETTE_COLUMNS = 5;
	/**
	 * Swatches are 14 pixels square on a 16 pixel pitch, which leaves a 2 pixel gap that both
	 * hit-testing and drawing assume.
	 */
	private static final int SWATCH = 14;
	/**
	 * Side lengths in canvas pixels of the square brush, chosen by brushIndex.
	 */
	private static final int[] BRUSH_SIZES = {1, 2, 3, 5};
	/**
	 * Once more custom colours are added than this, the oldest ones are dropped from the front of
	 * the list.
	 */
	private static final int MAX_CUSTOM_COLOURS = 10;

	private final UUID painting;
	private final PaintingArt art;
	private final int[] original;

	/** Colours you have added yourself; most recent last so it stays easy to spot. */
	private final List<Integer> customColours = new ArrayList<>();

	/**
	 * Every assignment uses a fixed palette entry or a picker value OR-ed with 0xFF000000, so the
	 * drawing colour is always fully opaque.
	 */
	private int colour = 0xFF000000;
	private int brushIndex = 0;
	private boolean fillMode;
	private boolean saved;

	// The RGB picker.
	private boolean pickerOpen;
	private int pickerR;
	private int pickerG;
	private int pickerB;
	/**
	 * Which RGB slider a drag controls: 0, 1 or 2 for R, G or B, and -1 for none; every new click
	 * resets it.
	 */
	private int draggingSlider = -1;

	/**
	 * Top-left screen position of the canvas, set in init.
	 */
	private int canvasX;
	private int canvasY;
	/**
	 * Screen pixels per canvas pixel; init keeps it at least 1 so paintAt never divides by zero.
	 */
	private int scale = 1;

	private static final int LEFT_CONTENT_WIDTH = 80;
	private static final int RIGHT_CONTENT_WIDTH = 104;
	/**
	 * Works out to 116, which reserves the wider side panel plus padding on both sides of the
	 * canvas.
	 */
	private static final int SIDE_MARGIN = Math.max(LEFT_CONTENT_WIDTH, RIGHT_CONTENT_WIDTH) + 12;
	private static final int SLIDER_WIDTH = 56;
	private static final int SLIDER_HEIGHT = 10;
	private static final int SLIDER_GAP = 4;

	private Component status = Component.empty();
	/** Whether {@link #status} reports a failure (drives its colour). */
	private boolean statusIsError;

	public PaintingEditorScreen(UUID painting, PaintingArt art) {
		super(Component.literal("Repainted"));
		this.painting = painting;
		this.art = art.copy();
		this.original = art.pixels().clone();
	}

	@Override
	protected void init() {
		// Fit the canvas to the space that the side panels leave free.
		int leftEdge = SIDE_MARGIN;
		int rightEdge = this.width - SIDE_MARGIN;
		int availableWidth = Math.max(16, rightEdge - leftEdge);
		int availableHeight = Math.max(16, this.height - 110);
		// Takes the largest whole scale that fits both ways; e.g. an 854x480 window and a 32x16
		// canvas give min(622/32, 370/16) = min(19, 23) = 19.
		this.scale = Math.max(1, Math.min(availableWidth / this.art.width(), availableHeight / this.art.height()));
		int drawWidth = this.art.width() * this.scale;
		int drawHeight = this.art.height() * this.scale;
		this.canvasX = this.width / 2 - drawWidth / 2;
		// Starts at 46, level with the palette and buttons, then centres vertically in the free
		// space; in the example above (370 - 304) / 2 puts the canvas top at 79.
		this.canvasY = 46 + Math.max(0, (availableHeight - drawHeight) / 2);

		int bottom = this.height - 30;
		// Right-aligns the Upload and Clear buttons in the right panel, 12 pixels in from the
		// edge.
		int buttonX = this.width - RIGHT_CONTENT_WIDTH - 12;
		this.addRenderableWidget(Button.builder(Component.literal("Upload image"), b -> this.uploadImage())
				.bounds(buttonX, 46, RIGHT_CONTENT_WIDTH, 20).build());
		this.addRenderableWidget(Button.builder(Component.literal("Clear"), b -> this.clearCanvas())
				.bounds(buttonX, 70, RIGHT_CONTENT_WIDTH, 20).build());
		this.addRenderableWidget(Button.builder(Component.literal("Cancel"), b -> this.onClose())
				.bounds(this.width / 2 - 104, bottom, 100, 20).build());
		this.addRenderableWidget(Button.builder(Component.literal("Done"), b -> this.save())
				.bounds(this.width / 2 + 4, bottom, 100, 20).build());
	}

	/**
	 * Overwrites every pixel with opaque white; the editor keeps no undo history.
	 */
	private void clearCanvas() {
		Arrays.fill(this.art.pixels(), 0xFFFFFFFF);
		this.setStatus("Cleared.", false);
	}

	/** Shows a status line; error styling tints the background as a warning. */
	private void setStatus(String message, boolean error) {
		this.status = Component.literal(message);
		this.statusIsError = error;
	}

	/**
	 * Opens a native file dialog through tinyfd and replaces the canvas with the chosen image,
	 * scaled to fit.
	 */
	private void uploadImage() {
		String selected;
		try (MemoryStack stack = MemoryStack.stackPush()) {
			// The five glob patterns live on the LWJGL stack, so the dialog must run inside this
			// try block before the frame is popped.
			PointerBuffer filters = stack.mallocPointer(5);
			filters.put(stack.UTF8("*.png"));
			filters.put(stack.UTF8("*.jpg"));
			filters.put(stack.UTF8("*.jpeg"));
			filters.put(stack.UTF8("*.bmp"));
			filters.put(stack.UTF8("*.gif"));
			// flip resets the position to 0 so the native call reads all five entries.
			filters.flip();
			selected = TinyFileDialogs.tinyfd_openFileDialog("Pick an image", null, filters, "Image files", false);
		}
		// tinyfd returns null when the dialog is dismissed, and in that case the canvas and status
		// stay as they were.
		if (selected == null) {
			return;
		}

		Path path = Path.of(selected);
		try {
			BufferedImage image = ImageIO.read(new File(selected));
			// ImageIO.read returns null rather than throwing when no installed reader recognises
			// the file.
			if (image == null) {
				this.setStatus("That doesn't look like an image Java can read.", true);
				return;
			}
			this.resizeInto(image);
			this.setStatus("Loaded " + path.getFileName(), false);
		} catch (IOException e) {
			Repainted.LOGGER.error("Could not read {}", path, e);
			this.setStatus("Couldn't read that image.", true);
		}
	}

	/** Squeezes an arbitrary picture onto the canvas using area averaging. */
	private void resizeInto(BufferedImage image) {
		int targetWidth = this.art.width();
		int targetHeight = this.art.height();
		int sourceWidth = image.getWidth();
		int sourceHeight = image.getHeight();
		for (int y = 0; y < targetHeight; y++) {
			for (int x = 0; x < targetWidth; x++) {
				int x0 = x * sourceWidth / targetWidth;
				// The max ensures at least one source column when upscaling; e.g. 10 columns onto
				// 32 give x = 5 the span 1..2 instead of an empty range.
				int x1 = Math.max(x0 + 1, (x + 1) * sourceWidth / targetWidth);
				int y0 = y * sourceHeight / targetHeight;
				int y1 = Math.max(y0 + 1, (y + 1) * sourceHeight / targetHeight);

				long a = 0;
				long r = 0;
				long g = 0;
				long b = 0;
				int count = 0;
				// The extra bounds tests keep rounded spans from reading past the image edge.
				for (int sy = y0; sy < y1 && sy < sourceHeight; sy++) {
					for (int sx = x0; sx < x1 && sx < sourceWidth; sx++) {
						int argb = image.getRGB(sx, sy);
						// Alpha is averaged like the colour channels, so transparent parts of an
						// image become translucent canvas pixels.
						a += argb >>> 24 & 0xFF;
						r += argb >> 16 & 0xFF;
						g += argb >> 8 & 0xFF;
						b += argb & 0xFF;
						count++;
					}
				}
				// A zero sample count leaves that canvas pixel as it was and avoids dividing by
				// zero.
				if (count == 0) {
					continue;
				}
				int packed = (int) (a / count) << 24 | (int) (r / count) << 16 | (int) (g / count) << 8 | (int) (b / count);
				this.art.set(x, y, packed);
			}
		}
	}

	/**
	 * saved must be set before setScreen(null), because replacing the screen calls removed, which
	 * sends a cancel unless the edit was saved.
	 */
	private void save() {
		ClientPlayNetworking.send(new PaintingSavePayload(this.painting, this.art));
		this.saved = true;
		Minecraft.getInstance().setScreen(null);
	}

	@Override
	public void onClose() {
		Minecraft.getInstance().setScreen(null);
	}

	@Override
	public void removed() {
		if (!this.saved) {
			// Tell the server the edit was abandoned.
			ClientPlayNetworking.send(new PaintingEditCancelPayload(this.painting));
		}
	}

	@Override
	public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
		this.draggingSlider = -1;
		if (this.handlePalette(event.x(), event.y())) {
			return true;
		}
		if (this.handlePicker(event.x(), event.y(), true)) {
			return true;
		}
		if (this.handleTools(event.x(), event.y())) {
			return true;
		}
		if (this.paintAt(event.x(), event.y())) {
			return true;
		}
		return super.mouseClicked(event, doubleClick);
	}

	@Override
	public boolean mouseDragged(MouseButtonEvent event, double dragX, double dragY) {
		if (this.pickerOpen && this.draggingSlider >= 0) {
			this.applySlider(this.draggingSlider, event.x());
			return true;
		}
		if (!this.fillMode && !this.pickerOpen && this.paintAt(event.x(), event.y())) {
			return true;
		}
		return super.mouseDragged(event, dragX, dragY);
	}

	private int swatchCount() {
		// The count includes the custom colours plus one trailing "+" swatch, so the palette grid
		// grows as colours are added.
		return PALETTE.length + this.customColours.size() + 1; // last one opens the picker
	}

	/**
	 * Valid only for indexes below swatchCount() - 1; the last index is the picker button and has
	 * no colour.
	 */
	private int colourAt(int index) {
		if (index < PALETTE.length) {
			return PALETTE[index];
		}
		return this.customColours.get(index - PALETTE.length);
	}

	/**
	 * Maps the click to a grid cell the same way renderPalette does; e.g. index 7 sits in column
	 * 2, row 1, at (44, 62).
	 */
	private boolean handlePalette(double mouseX, double mouseY) {
		int startX = 12;
		int startY = 46;
		int count = this.swatchCount();
		for (int i = 0; i < count; i++) {
			int column = i % PALETTE_COLUMNS;
			int row = i / PALETTE_COLUMNS;
			int x = startX + column * (SWATCH + 2);
			int y = startY + row * (SWATCH + 2);
			if (mouseX >= x && mouseX < x + SWATCH && mouseY >= y && mouseY < y + SWATCH) {
				if (i == count - 1) {
					this.openPicker();
				} else {
					this.colour = this.colourAt(i);
					// Choosing a swatch closes the picker so the tools come back in its place.
					this.pickerOpen = false;
				}
				return true;
			}
		}
		return false;
	}

	/**
	 * Seeds the sliders from the current colour without its alpha, so Add without any slider
	 * change re-adds that same colour.
	 */
	private void openPicker() {
		this.pickerOpen = true;
		this.pickerR = this.colour >> 16 & 0xFF;
		this.pickerG = this.colour >> 8 & 0xFF;
		this.pickerB = this.colour & 0xFF;
	}

	/**
	 * Brush buttons are 18 wide on a 20 pixel pitch; choosing a brush turns fill off, while the
	 * Fill button toggles it.
	 */
	private boolean handleTools(double mouseX, double mouseY) {
		if (this.pickerOpen) {
			return false;
		}
		int y = this.toolsTop();
		for (int i = 0; i < BRUSH_SIZES.length; i++) {
			int x = 12 + i * 20;
			if (mouseX >= x && mouseX < x + 18 && mouseY >= y && mouseY < y + 18) {
				this.brushIndex = i;
				this.fillMode = false;
				return true;
			}
		}
		int fillX = 12;
		int fillY = y + 24;
		if (mouseX >= fillX && mouseX < fillX + 78 && mouseY >= fillY && mouseY < fillY + 18) {
			this.fillMode = !this.fillMode;
			return true;
		}
		return false;
	}

	/**
	 * The three sliders sit 14 pixels apart, and the preview and Add row begins at top + 48,
	 * matching renderPicker.
	 */
	private boolean handlePicker(double mouseX, double mouseY, boolean isClick) {
		if (!this.pickerOpen) {
			return false;
		}
		int barX = 12;
		int top = this.toolsTop();
		// Three sliders.
		for (int i = 0; i < 3; i++) {
			int barY = top + i * (SLIDER_HEIGHT + SLIDER_GAP);
			if (mouseX >= barX && mouseX < barX + SLIDER_WIDTH && mouseY >= barY && mouseY < barY + SLIDER_HEIGHT) {
				if (isClick) {
					// Only a click grabs a slider for later drags; either way the value jumps to
					// the pointer at once.
					this.draggingSlider = i;
				}
				this.applySlider(i, mouseX);
				return true;
			}
		}
		if (!isClick) {
			return false;
		}
		int rowY = top + 42 + 6;
		if (mouseX >= 12 && mouseX < 12 + 22 && mouseY >= rowY && mouseY < rowY + 20) {
			// Clicks on the preview swatch are consumed so they do nothing and do not reach later
			// handlers.
			return true; // the preview swatch itself
		}
		if (mouseX >= 12 + 28 && mouseX < 12 + 80 && mouseY >= rowY && mouseY < rowY + 20) {
			this.addCustomColour();
			return true;
		}
		return false;
	}

	/**
	 * Maps the pointer across the 56 pixel bar to 0..255; e.g. mouseX 40 gives round(28 / 56 *
	 * 255) = 128, and points past either end clamp.
	 */
	private void applySlider(int index, double mouseX) {
		int barX = 12;
		int value = (int) Math.round((mouseX - barX) / SLIDER_WIDTH * 255.0);
		value = Math.max(0, Math.min(255, value));
		switch (index) {
			case 0 -> this.pickerR = value;
			case 1 -> this.pickerG = value;
			default -> this.pickerB = value;
		}
	}

	private void addCustomColour() {
		int newColour = 0xFF000000 | this.pickerR << 16 | this.pickerG << 8 | this.pickerB;
		// The cast makes this remove(Object), which drops an existing equal colour rather than an
		// entry by index, so re-adding a colour moves it to the end.
		this.customColours.remove((Integer) newColour);
		this.customColours.add(newColour);
		// Trims from the front so the oldest colours go first.
		while (this.customColours.size() > MAX_CUSTOM_COLOURS) {
			this.customColours.remove(0);
		}
		this.colour = newColour;
		this.pickerOpen = false;
	}

	/**
	 * Places the tools or picker 8 pixels under the palette; 41 swatches take 9 rows and give 198,
	 * and ten custom colours push it down to 230.
	 */
	private int toolsTop() {
		int rows = (this.swatchCount() + PALETTE_COLUMNS - 1) / PALETTE_COLUMNS;
		return 46 + rows * (SWATCH + 2) + 8;
	}

	private boolean paintAt(double mouseX, double mouseY) {
		// Converts screen coordinates to canvas pixels by dividing by the scale and truncating.
		int pixelX = (int) ((mouseX - this.canvasX) / this.scale);
		int pixelY = (int) ((mouseY - this.canvasY) / this.scale);
		if (pixelX < 0 || pixelY < 0 || pixelX >= this.art.width() || pixelY >= this.art.height()) {
			return false;
		}

		if (this.fillMode) {
			// Fill takes the colour under the pointer as the target and recolours its connected
			// region.
			this.flood(pixelX, pixelY, this.art.get(pixelX, pixelY), this.colour);
			return true;
		}

		int size = BRUSH_SIZES[this.brushIndex];
		// Centres the square on the pointer where it can; size 5 covers -2..+2 and size 2 covers
		// -1..0.
		int offset = size / 2;
		for (int dy = 0; dy < size; dy++) {
			for (int dx = 0; dx < size; dx++) {
				this.art.set(pixelX - offset + dx, pixelY - offset + dy, this.colour);
			}
		}
		return true;
	}

	/** Breadth-first flood fill of the connected region that has the target colour. */
	private void flood(int startX, int startY, int target, int replacement) {
		// Without this check the loop would never end, because recoloured pixels would still match
		// the target and be queued again.
		if (target == replacement) {
			return;
		}
		ArrayDeque<int[]> queue = new ArrayDeque<>();
		queue.add(new int[]{startX, startY});
		while (!queue.isEmpty()) {
			int[] point = queue.poll();
			int x = point[0];
			int y = point[1];
			if (x < 0 || y < 0 || x >= this.art.width() || y >= this.art.height() || this.art.get(x, y) != target) {
				continue;
			}
			this.art.set(x, y, replacement);
			queue.add(new int[]{x + 1, y});
			queue.add(new int[]{x - 1, y});
			queue.add(new int[]{x, y + 1});
			queue.add(new int[]{x, y - 1});
		}
	}

	@Override
	public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
		// Darken the whole screen behind the editor.
		graphics.fill(0, 0, this.width, this.height, PANEL_BG);

		this.renderCanvas(graphics);
		this.renderPalette(graphics);
		if (this.pickerOpen) {
			this.renderPicker(graphics);
		} else {
			this.renderTools(graphics);
		}

		// Widgets sit on top of our panels.
		super.extractRenderState(graphics, mouseX, mouseY, partialTick);

		graphics.text(this.font, this.title, this.width / 2 - this.font.width(this.title) / 2, 16, TEXT);
		Component size = Component.literal(this.art.width() + " x " + this.art.height() + " pixels");
		graphics.text(this.font, size, this.width / 2 - this.font.width(size) / 2, 30, TEXT_DIM);

		// Floating feedback bar, centered above the Cancel/Done row, so the user
		// sees whether an image loaded (or why it didn't).
		this.renderStatus(graphics);
	}

	/**
	 * An empty status, as at start, draws nothing.
	 */
	private void renderStatus(GuiGraphicsExtractor graphics) {
		if (this.status.getString().isEmpty()) {
			return;
		}
		int textWidth = this.font.width(this.status);
		int boxWidth = textWidth + 16;
		int x = this.width / 2 - boxWidth / 2;
		// The 16 pixel bar ends at height - 40, just above the button row at height - 30.
		int y = this.height - 56;
		graphics.fill(x, y, x + boxWidth, y + 16, this.statusIsError ? ERROR_BG : OK_BG);
		graphics.outline(x, y, boxWidth, 16, this.statusIsError ? 0xFFFF5555 : SELECTED);
		graphics.text(this.font, this.status, x + 8, y + 4, TEXT);
	}

	/**
	 * Draws one filled square per canvas pixel, inside a one-pixel white frame just outside the
	 * canvas.
	 */
	private void renderCanvas(GuiGraphicsExtractor graphics) {
		int drawWidth = this.art.width() * this.scale;
		int drawHeight = this.art.height() * this.scale;
		graphics.outline(this.canvasX - 1, this.canvasY - 1, drawWidth + 2, drawHeight + 2, CANVAS_BORDER);
		for (int y = 0; y < this.art.height(); y++) {
			for (int x = 0; x < this.art.width(); x++) {
				int px = this.canvasX + x * this.scale;
				int py = this.canvasY + y * this.scale;
				graphics.fill(px, py, px + this.scale, py + this.scale, this.art.get(x, y));
			}
		}
	}

	private void renderPalette(GuiGraphicsExtractor graphics) {
		int startX = 12;
		int startY = 46;
		int count = this.swatchCount();
		for (int i = 0; i < count; i++) {
			int column = i % PALETTE_COLUMNS;
			int row = i / PALETTE_COLUMNS;
			int x = startX + column * (SWATCH + 2);
			int y = startY + row * (SWATCH + 2);
			if (i == count - 1) {
				graphics.fill(x, y, x + SWATCH, y + SWATCH, 0xFF303030);
				graphics.outline(x, y, SWATCH, SWATCH, this.pickerOpen ? SELECTED : 0xFF707070);
				Component plus = Component.literal("+");
				graphics.text(this.font, plus, x + SWATCH / 2 - this.font.width(plus) / 2, y + 3,
						this.pickerOpen ? SELECTED : TEXT);
				continue;
			}
			int swatchColour = this.colourAt(i);
			graphics.fill(x, y, x + SWATCH, y + SWATCH, swatchColour);
			// Every swatch equal to the current colour is outlined, including a custom one that
			// repeats a palette entry; the outline is hidden while the picker is open.
			if (swatchColour == this.colour && !this.pickerOpen) {
				graphics.outline(x - 1, y - 1, SWATCH + 2, SWATCH + 2, SELECTED);
			} else {
				graphics.outline(x, y, SWATCH, SWATCH, 0xFF606060);
			}
		}
	}

	private void renderTools(GuiGraphicsExtractor graphics) {
		int y = this.toolsTop();
		for (int i = 0; i < BRUSH_SIZES.length; i++) {
			int x = 12 + i * 20;
			boolean active = !this.fillMode && i == this.brushIndex;
			graphics.fill(x, y, x + 18, y + 18, 0xFF303030);
			graphics.outline(x, y, 18, 18, active ? SELECTED : 0xFF707070);
			// The preview dot is one pixel larger than the brush and centred in the 18 pixel
			// button; size 5 gives a 6 pixel dot starting at x + 6.
			int dot = BRUSH_SIZES[i] + 1;
			int centre = x + 9 - dot / 2;
			graphics.fill(centre, y + 9 - dot / 2, centre + dot, y + 9 - dot / 2 + dot, TEXT);
		}

		int fillY = y + 24;
		// Spans 12..90, the same 78 pixel box that handleTools tests, with its label centred at
		// 51.
		graphics.fill(12, fillY, 90, fillY + 18, 0xFF303030);
		graphics.outline(12, fillY, 78, 18, this.fillMode ? SELECTED : 0xFF707070);
		Component label = Component.literal("Fill");
		graphics.text(this.font, label, 51 - this.font.width(label) / 2, fillY + 5, this.fillMode ? SELECTED : TEXT);
	}

	private void renderPicker(GuiGraphicsExtractor graphics) {
		int barX = 12;
		int top = this.toolsTop();

		int[] values = {this.pickerR, this.pickerG, this.pickerB};
		int[] channelColours = {0xFFFF5555, 0xFF55FF55, 0xFF5599FF};
		String[] labels = {"R", "G", "B"};
		for (int i = 0; i < 3; i++) {
			int barY = top + i * (SLIDER_HEIGHT + SLIDER_GAP);
			graphics.fill(barX, barY, barX + SLIDER_WIDTH, barY + SLIDER_HEIGHT, 0xFF202020);
			// Fill is proportional to the channel value; 128 fills 28 of the 56 pixels.
			int filled = values[i] * SLIDER_WIDTH / 255;
			graphics.fill(barX, barY, barX + filled, barY + SLIDER_HEIGHT, channelColours[i]);
			graphics.outline(barX, barY, SLIDER_WIDTH, SLIDER_HEIGHT, 0xFF707070);
			graphics.text(this.font, Component.literal(labels[i]), barX + SLIDER_WIDTH + 4, barY + 1, TEXT);
		}

		// 42 is three slider rows of 14 pixels and 6 more is a gap; handlePicker uses the same
		// offset for its hit tests.
		int previewY = top + 42 + 6;
		int previewColour = 0xFF000000 | this.pickerR << 16 | this.pickerG << 8 | this.pickerB;
		graphics.fill(barX, previewY, barX + 22, previewY + 20, previewColour);
		graphics.outline(barX, previewY, 22, 20, TEXT);

		int addX = barX + 28;
		int addWidth = 52;
		graphics.fill(addX, previewY, addX + addWidth, previewY + 20, 0xFF303030);
		graphics.outline(addX, previewY, addWidth, 20, 0xFF707070);
		Component add = Component.literal("Add");
		graphics.text(this.font, add, addX + addWidth / 2 - this.font.width(add) / 2, previewY + 6, TEXT);
	}

	@Override
	public boolean isPauseScreen() {
		return false;
	}
}
