/*
 * Custom packet that names one painting by UUID under the id repainted:edit_request. It shares its
 * single-UUID layout with the cancel payload, so the type id alone separates the two.
 */
package xyz.dorrinor.repainted.net;

import java.util.UUID;

import net.minecraft.core.UUIDUtil;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/** Asks to edit a painting. */
public record PaintingEditRequestPayload(UUID painting) implements CustomPacketPayload {

    public static final Type<PaintingEditRequestPayload> TYPE =
            new Type<>(Identifier.fromNamespaceAndPath("repainted", "edit_request"));

    public static final StreamCodec<RegistryFriendlyByteBuf, PaintingEditRequestPayload> CODEC = StreamCodec.composite(
            UUIDUtil.STREAM_CODEC, PaintingEditRequestPayload::painting,
            PaintingEditRequestPayload::new);

    /**
     * Returns the shared TYPE constant, so every instance reports the same id.
     */
    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
