/*
 * Custom packet carrying one UTF-8 text message under the id repainted:edit_denied. It holds no
 * painting UUID, so the packet alone does not say which painting was refused.
 */
package xyz.dorrinor.repainted.net;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/** The edit request was refused ({@link #message} says why). */
public record PaintingEditDeniedPayload(String message) implements CustomPacketPayload {

    public static final Type<PaintingEditDeniedPayload> TYPE =
            new Type<>(Identifier.fromNamespaceAndPath("repainted", "edit_denied"));

    /**
     * Encodes the message as a length-prefixed UTF-8 string, which is the record's only field.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, PaintingEditDeniedPayload> CODEC = StreamCodec.composite(
            ByteBufCodecs.STRING_UTF8, PaintingEditDeniedPayload::message,
            PaintingEditDeniedPayload::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
