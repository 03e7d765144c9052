// Stand-in for Minecraft's TextureManager: the textures by id, closed when released.
package net.minecraft.client.renderer.texture;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.Identifier;

public class TextureManager {

	private final Map<Identifier, DynamicTexture> textures = new HashMap<>();

	public void register(Identifier id, DynamicTexture texture) {
		// The replaced texture stays open here; Minecraft closes it.
		textures.put(id, texture);
	}

	public void release(Identifier id) {
		DynamicTexture texture = textures.remove(id);
		if (texture != null) {
			texture.close();
		}
	}

	public DynamicTexture getTexture(Identifier id) {
		return textures.get(id);
	}
}
