// Stand-in for Mojang's NativeImage: ARGB pixels that can be written to a PNG.
package com.mojang.blaze3d.platform;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.nio.file.Path;

import javax.imageio.ImageIO;

public class NativeImage implements AutoCloseable {

	private BufferedImage pixels;

	public NativeImage(int width, int height, boolean useCalloc) {
		// Ignores useCalloc; the game zeroes native memory only when it is true.
		pixels = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
	}

	public void setPixel(int x, int y, int argb) {
		pixels.setRGB(x, y, argb);
	}

	public void writeToFile(Path path) throws IOException {
		if (pixels == null) {
			throw new IOException("The image was closed");
		}
		ImageIO.write(pixels, "png", path.toFile());
	}

	@Override
	public void close() {
		pixels = null;
	}
}
