/*
 * Custom packet holding a painting UUID and its edited PaintingArt under the id
 * repainted:painting_save. It encodes the UUID first and then the art, and decodes them in the
 * same order. Its fields match the art and granted payloads, so only this type id tells them
 * apart.
 */
package xyz.dorrinor.repainted.net;

import java.util.UUID;

import net.minecraft.core.UUIDUtil;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

import xyz.dorrinor.repainted.PaintingArt;

/** The edited pixels of a painting. */
public record PaintingSavePayload(UUID painting, PaintingArt art) implements CustomPacketPayload {

    public static final Type<PaintingSavePayload> TYPE =
            new Type<>(Identifier.fromNamespaceAndPath("repainted", "painting_save"));

    public static final StreamCodec<RegistryFriendlyByteBuf, PaintingSavePayload> CODEC = StreamCodec.composite(
            UUIDUtil.STREAM_CODEC, PaintingSavePayload::painting,
            PaintingArt.CODEC, PaintingSavePayload::art,
            PaintingSavePayload::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
