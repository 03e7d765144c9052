// Stand-in for Minecraft's Button: a labelled box that runs its action when clicked.
package net.minecraft.client.gui.components;

import java.util.function.Consumer;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;

public class Button {

	private final Component message;
	private final Consumer<Button> onPress;
	private final int x;
	private final int y;
	private final int width;
	private final int height;

	private Button(Builder builder) {
		message = builder.message;
		onPress = builder.onPress;
		x = builder.x;
		y = builder.y;
		width = builder.width;
		height = builder.height;
	}

	public static Builder builder(Component message, Consumer<Button> onPress) {
		return new Builder(message, onPress);
	}

	public boolean mouseClicked(double mouseX, double mouseY) {
		// No active or visible check here, unlike the game's button.
		if (mouseX < x || mouseY < y || mouseX >= x + width || mouseY >= y + height) {
			return false;
		}
		onPress.accept(this);
		return true;
	}

	public void extractRenderState(GuiGraphicsExtractor graphics, Font font) {
		graphics.fill(x, y, x + width, y + height, 0xFF404040);
		graphics.outline(x, y, width, height, 0xFFA0A0A0);
		graphics.text(font, message, x + (width - font.width(message)) / 2, y + (height - 8) / 2, 0xFFFFFFFF);
	}

	public static class Builder {

		private final Component message;
		private final Consumer<Button> onPress;
		private int x;
		private int y;
		/**
		 * Size defaults to 0x0; the game's builder defaults to 150 by 20.
		 */
		private int width;
		private int height;

		private Builder(Component message, Consumer<Button> onPress) {
			this.message = message;
			this.onPress = onPress;
		}

		public Builder bounds(int x, int y, int width, int height) {
			this.x = x;
			this.y = y;
			this.width = width;
			this.height = height;
			return this;
		}

		public Button build() {
			return new Button(this);
		}
	}
}
