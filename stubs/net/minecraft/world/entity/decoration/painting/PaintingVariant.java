// Stand-in for Minecraft's PaintingVariant: a painting's size in blocks.
package net.minecraft.world.entity.decoration.painting;

/**
 * Size only here; Minecraft's variant also carries an asset id.
 */
public record PaintingVariant(int width, int height) {
}
