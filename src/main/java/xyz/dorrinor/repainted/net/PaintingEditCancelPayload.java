/*
 * Custom packet that names a single painting by UUID under the id repainted:edit_cancel. Its codec
 * reads and writes only that UUID.
 */
package xyz.dorrinor.repainted.net;

import java.util.UUID;

import net.minecraft.core.UUIDUtil;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/** Cancels editing of a painting. */
public record PaintingEditCancelPayload(UUID painting) implements CustomPacketPayload {

    /**
     * This id is all that separates this packet from the edit request payload, which has the same
     * single-UUID layout.
     */
    public static final Type<PaintingEditCancelPayload> TYPE =
            new Type<>(Identifier.fromNamespaceAndPath("repainted", "edit_cancel"));

    public static final StreamCodec<RegistryFriendlyByteBuf, PaintingEditCancelPayload> CODEC = StreamCodec.composite(
            UUIDUtil.STREAM_CODEC, PaintingEditCancelPayload::painting,
            PaintingEditCancelPayload::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
