// Stand-in for Minecraft's chat Component: a literal text with an optional colour.
package net.minecraft.network.chat;

import java.util.Locale;

import net.minecraft.ChatFormatting;

public final class Component {

	private final String text;
	private final ChatFormatting colour;

	private Component(String text, ChatFormatting colour) {
		this.text = text;
		this.colour = colour;
	}

	public static Component literal(String text) {
		return new Component(text, null);
	}

	public static Component empty() {
		return literal("");
	}

	public Component withStyle(ChatFormatting colour) {
		// Returns a new component; the game's withStyle restyles this one in place.
		return new Component(text, colour);
	}

	public String getString() {
		return text;
	}

	@Override
	public String toString() {
		return colour == null ? text : "[" + colour.name().toLowerCase(Locale.ROOT) + "] " + text;
	}
}
