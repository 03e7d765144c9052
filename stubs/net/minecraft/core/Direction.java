// Stand-in for Minecraft's Direction: the horizontal facings, numbered a quarter turn apart from south.
package net.minecraft.core;

public enum Direction {
	SOUTH, WEST, NORTH, EAST;

	public int get2DDataValue() {
		return ordinal();
	}
}
