// Stand-in for Minecraft's RegistryFriendlyByteBuf: a growing byte buffer, read in the order it was written.
package net.minecraft.network;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public class RegistryFriendlyByteBuf {

	private byte[] bytes = new byte[256];
	private int writerIndex;
	private int readerIndex;

	private void writeByte(int value) {
		if (writerIndex == bytes.length) {
			bytes = Arrays.copyOf(bytes, bytes.length * 2);
		}
		bytes[writerIndex++] = (byte) value;
	}

	private byte readByte() {
		if (readerIndex == writerIndex) {
			throw new IndexOutOfBoundsException("Read past the end of the buffer");
		}
		return bytes[readerIndex++];
	}

	public void writeInt(int value) {
		for (int shift = 24; shift >= 0; shift -= 8) {
			writeByte(value >>> shift);
		}
	}

	public int readInt() {
		int value = 0;
		for (int i = 0; i < 4; i++) {
			value = value << 8 | readByte() & 0xFF;
		}
		return value;
	}

	public void writeLong(long value) {
		writeInt((int) (value >>> 32));
		writeInt((int) value);
	}

	public long readLong() {
		return (long) readInt() << 32 | readInt() & 0xFFFFFFFFL;
	}

	public void writeVarInt(int value) {
		while ((value & ~0x7F) != 0) {
			writeByte(value & 0x7F | 0x80);
			value >>>= 7;
		}
		writeByte(value);
	}

	public int readVarInt() {
		int value = 0;
		// No five-byte limit here; the game throws on a VarInt longer than five bytes.
		for (int shift = 0; ; shift += 7) {
			byte next = readByte();
			value |= (next & 0x7F) << shift;
			if ((next & 0x80) == 0) {
				return value;
			}
		}
	}

	public void writeUtf(String text) {
		byte[] utf8 = text.getBytes(StandardCharsets.UTF_8);
		writeVarInt(utf8.length);
		for (byte b : utf8) {
			writeByte(b);
		}
	}

	public String readUtf() {
		// No length limit, unlike the game's readUtf and writeUtf, which reject overlong strings.
		byte[] utf8 = new byte[readVarInt()];
		for (int i = 0; i < utf8.length; i++) {
			utf8[i] = readByte();
		}
		return new String(utf8, StandardCharsets.UTF_8);
	}
}
