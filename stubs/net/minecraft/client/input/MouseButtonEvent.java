// Stand-in for Minecraft's MouseButtonEvent: where the mouse is on the screen.
package net.minecraft.client.input;

public record MouseButtonEvent(double x, double y) {
}
