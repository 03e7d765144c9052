// Stand-in for Minecraft's GuiGraphicsExtractor: draws a screen into an image, and keeps the texts it shows.
package net.minecraft.client.gui;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;

public class GuiGraphicsExtractor {

	private final BufferedImage image;
	private final Graphics2D graphics;
	private final List<String> texts = new ArrayList<>();

	public GuiGraphicsExtractor(int width, int height) {
		image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
		graphics = image.createGraphics();
		graphics.setFont(new java.awt.Font(java.awt.Font.MONOSPACED, java.awt.Font.PLAIN, 10));
		fill(0, 0, width, height, 0xFF000000);
	}

	public void fill(int x0, int y0, int x1, int y1, int argb) {
		graphics.setColor(new Color(argb, true));
		graphics.fillRect(Math.min(x0, x1), Math.min(y0, y1), Math.abs(x1 - x0), Math.abs(y1 - y0));
	}

	public void outline(int x, int y, int width, int height, int argb) {
		fill(x, y, x + width, y + 1, argb);
		fill(x, y + height - 1, x + width, y + height, argb);
		fill(x, y + 1, x + 1, y + height - 1, argb);
		fill(x + width - 1, y + 1, x + width, y + height - 1, argb);
	}

	public void text(Font font, Component text, int x, int y, int argb) {
		graphics.setColor(new Color(argb, true));
		// Text is drawn by AWT in a 10-point monospaced font with its baseline at y + 8, not with
		// Minecraft's glyphs.
		graphics.drawString(text.getString(), x, y + 8);
		texts.add(text.getString());
	}

	public BufferedImage image() {
		return image;
	}

	public List<String> texts() {
		return texts;
	}
}
