// Stand-in for Minecraft's ItemStack: how many items a hand holds.
package net.minecraft.world.item;

public record ItemStack(int count) {

	/**
	 * Only the count decides here; Minecraft also counts an air stack as empty.
	 */
	public boolean isEmpty() {
		return count <= 0;
	}
}
