/*
 * Custom packet that carries one painting's art, keyed by the painting entity's UUID, under the id
 * repainted:painting_art. The codec writes the UUID and then the art, and decodes them in that
 * same order into a new record.
 */
package xyz.dorrinor.repainted.net;

import java.util.UUID;

import net.minecraft.core.UUIDUtil;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

import xyz.dorrinor.repainted.PaintingArt;

/** A painting's pixels. */
public record PaintingArtPayload(UUID painting, PaintingArt art) implements CustomPacketPayload {

    public static final Type<PaintingArtPayload> TYPE =
            new Type<>(Identifier.fromNamespaceAndPath("repainted", "painting_art"));

    /**
     * Field order here is the wire order, so the sending and receiving sides must agree on it.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, PaintingArtPayload> CODEC = StreamCodec.composite(
            UUIDUtil.STREAM_CODEC, PaintingArtPayload::painting,
            PaintingArt.CODEC, PaintingArtPayload::art,
            PaintingArtPayload::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
