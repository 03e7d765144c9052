// Stand-in for Minecraft's Gui: keeps the overlay message and prints it.
package net.minecraft.client.gui;

import net.minecraft.network.chat.Component;

public class Gui {

	private Component overlayMessage;

	public void setOverlayMessage(Component message, boolean animateColour) {
		overlayMessage = message;
		System.out.println("overlay: " + overlayMessage);
	}
}
