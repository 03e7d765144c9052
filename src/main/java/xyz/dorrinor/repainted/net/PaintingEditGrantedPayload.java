/*
 * Custom packet pairing a painting UUID with that painting's PaintingArt under the id
 * repainted:edit_granted. The codec writes the UUID and then the art through PaintingArt.CODEC,
 * and decodes in the same order. Its layout matches the art and save payloads, so only the type id
 * tells the three apart.
 */
package xyz.dorrinor.repainted.net;

import java.util.UUID;

import net.minecraft.core.UUIDUtil;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

import xyz.dorrinor.repainted.PaintingArt;

/** The edit request was granted, with the painting's current art. */
public record PaintingEditGrantedPayload(UUID painting, PaintingArt art) implements CustomPacketPayload {

    public static final Type<PaintingEditGrantedPayload> TYPE =
            new Type<>(Identifier.fromNamespaceAndPath("repainted", "edit_granted"));

    public static final StreamCodec<RegistryFriendlyByteBuf, PaintingEditGrantedPayload> CODEC = StreamCodec.composite(
            UUIDUtil.STREAM_CODEC, PaintingEditGrantedPayload::painting,
            PaintingArt.CODEC, PaintingEditGrantedPayload::art,
            PaintingEditGrantedPayload::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
