/*
 * Adds a nullable painting UUID slot to the vanilla painting render state through the
 * RepaintedRenderState interface. The renderer mixin sets the slot during extraction and reads it
 * back when drawing; the slot stays null until set.
 */
package xyz.dorrinor.repainted.client.mixin;

import java.util.UUID;

import net.minecraft.client.renderer.entity.state.PaintingRenderState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;

import xyz.dorrinor.repainted.client.render.RepaintedRenderState;

@Mixin(PaintingRenderState.class)
public class PaintingRenderStateMixin implements RepaintedRenderState {

    @Unique
    private UUID repainted$paintingId;

    public UUID repainted$paintingId() {
        return repainted$paintingId;
    }

    public void repainted$setPaintingId(UUID id) {
        repainted$paintingId = id;
    }
}
