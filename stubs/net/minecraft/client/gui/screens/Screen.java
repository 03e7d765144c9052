// Stand-in for Minecraft's Screen: a title, a size, a font and the widgets added to it.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

public abstract class Screen {

	protected final Component title;
	public int width;
	public int height;
	protected Font font;
	private final List<Button> widgets = new ArrayList<>();

	protected Screen(Component title) {
		this.title = title;
	}

	public Component getTitle() {
		return title;
	}

	public void init(Font font, int width, int height) {
		this.font = font;
		this.width = width;
		this.height = height;
		widgets.clear();
		init();
	}

	protected void init() {
	}

	protected <T extends Button> T addRenderableWidget(T widget) {
		widgets.add(widget);
		return widget;
	}

	public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
		for (Button widget : widgets) {
			// The first widget to take the click wins and no focus is set; Minecraft's Screen also
			// focuses the clicked child.
			if (widget.mouseClicked(event.x(), event.y())) {
				return true;
			}
		}
		return false;
	}

	public boolean mouseDragged(MouseButtonEvent event, double dragX, double dragY) {
		// Always false here; Minecraft's Screen hands a drag to the focused child being dragged.
		return false;
	}

	public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
		for (Button widget : widgets) {
			widget.extractRenderState(graphics, font);
		}
	}

	public void onClose() {
		Minecraft.getInstance().setScreen(null);
	}

	public void removed() {
	}

	public boolean isPauseScreen() {
		return true;
	}
}
