// Stand-in for Minecraft's client: the player it plays, the open screen, the overlay and the textures.
package net.minecraft.client;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.server.level.ServerPlayer;

public class Minecraft {

	private static final int GUI_WIDTH = 640;
	private static final int GUI_HEIGHT = 360;

	private static Minecraft instance;

	public final Gui gui = new Gui();
	public final Font font = new Font();
	public ServerPlayer player;
	public Screen screen;
	private final TextureManager textureManager = new TextureManager();

	public Minecraft() {
		instance = this;
	}

	public static Minecraft getInstance() {
		return instance;
	}

	/**
	 * Null only closes the screen here; the game opens its title screen instead when no world is
	 * loaded.
	 */
	public void setScreen(Screen screen) {
		Screen old = this.screen;
		this.screen = screen;
		if (old != null) {
			old.removed();
			System.out.println("screen closed: " + old.getTitle().getString());
		}
		if (screen != null) {
			screen.init(font, GUI_WIDTH, GUI_HEIGHT);
			System.out.println("screen opened: " + screen.getTitle().getString() + " (" + GUI_WIDTH + "x" + GUI_HEIGHT + ")");
		}
	}

	public void execute(Runnable task) {
		task.run();
	}

	public TextureManager getTextureManager() {
		return textureManager;
	}
}
