package xyz.dorrinor.repainted.client.render;

import java.util.UUID;

/** Render-state fields Repainted adds to vanilla painting render states. */
public interface RepaintedRenderState {
    /**
     * Null until set during render state extraction.
     */
    UUID repainted$paintingId();

    void repainted$setPaintingId(UUID id);
}
