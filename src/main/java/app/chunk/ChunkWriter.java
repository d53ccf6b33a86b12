/*
 * Serialises WebP RIFF chunks to a FileSink. writeChunk chooses the layout by the chunk type's
 * ordinal. Every byte passes through writeBytes, which keeps bytesWritten as a running total that
 * includes pad bytes. Integers are stored little-endian, keeping only their low bytes.
 */
package app.chunk;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.BitSet;

import app.chunk.io.FileSink;

public class ChunkWriter {
	public final FileSink sink;
	public int bytesWritten;

	public ChunkWriter(FileSink sink) {
		this.sink = sink;
	}

	/**
	 * Copies the BitSet's little-endian bytes into a zero-filled array of the given size, so unset
	 * high bits still take their bytes. Example: with only bit 4 set and size 4, this gives 0x10
	 * then three zero bytes. The BitSet must fit in size bytes, or the copy throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public final byte[] packBits(BitSet bitSet, int size) {
		byte[] bits = new byte[size];
		final byte[] bytes = bitSet.toByteArray();
		for (int i = 0; i < bytes.length; i++) {
			bits[i] = bytes[i];
		}
		return bits;
	}

	public void writeChunk(WebpChunk chunk) throws IOException {
		System.out.println(chunk.type.toString());
		// chunk kinds are told apart by their declaration order
		switch (chunk.type.ordinal()) {
			case 0: {
				writeBytes(new byte[]{'V', 'P', '8', 'X'}, 4);
				// Payload size 10 is the four flag bytes plus two 3-byte dimensions.
				writeInt(10, 4);
				BitSet bitSet = new BitSet(32);
				bitSet.set(0, chunk.reserved);
				bitSet.set(4, chunk.alpha);
				bitSet.set(2, chunk.xmp);
				bitSet.set(3, chunk.exif);
				bitSet.set(1, chunk.animated);
				final byte[] flagBytes = packBits(bitSet, 4);
				writeBytes(flagBytes, flagBytes.length);
				writeInt(chunk.width, 3);
				writeInt(chunk.height, 3);
				return;
			}
			case 1:
			case 2: {
				writeBytes(chunk.lossless ? new byte[]{'V', 'P', '8', 'L'} : new byte[]{'V', 'P', '8', ' '}, 4);
				writeInt(chunk.payload.length, 4);
				byte[] data = chunk.payload;
				writeBytes(data, data.length);
				padToEven(data.length);
				return;
			}
			case 3: {
				writeBytes(new byte[]{'A', 'N', 'I', 'M'}, 4);
				// Payload size 6 is the 4-byte colour plus the 2-byte loop count.
				writeInt(6, 4);
				writeInt(chunk.backgroundColor, 4);
				writeInt(chunk.loops, 2);
				return;
			}
			case 4: {
				// The ANMF payload holds 16 bytes of frame fields plus the 8-byte inner chunk
				// header, hence 24. Example: a 5-byte image payload gives 6 + 24 = 30.
				writeBytes(new byte[]{'A', 'N', 'M', 'F'}, 4);
				// the frame's own chunk, padded to even size, is part of the ANMF payload
				writeInt((chunk.payload.length + 1 & ~1) + 24, 4);
				writeInt(chunk.offsetX, 3);
				writeInt(chunk.offsetY, 3);
				writeInt(chunk.width, 3);
				writeInt(chunk.height, 3);
				writeInt(chunk.duration, 3);
				BitSet bitSet2 = new BitSet(8);
				bitSet2.set(1, chunk.blend);
				bitSet2.set(0, chunk.dispose);
				byte[] frameFlags = packBits(bitSet2, 1);
				writeBytes(frameFlags, frameFlags.length);
				if (chunk.lossless) {
					writeBytes(new byte[]{'V', 'P', '8', 'L'}, 4);
				} else {
					writeBytes(new byte[]{'V', 'P', '8', ' '}, 4);
				}
				writeInt(chunk.payload.length, 4);
				byte[] frameData = chunk.payload;
				writeBytes(frameData, frameData.length);
				padToEven(frameData.length);
				return;
			}
			default:
				throw new IOException("Not supported chunk type.");
		}
	}

	// A RIFF chunk whose payload has an odd size is followed by one zero byte; the size field
	// keeps the unpadded size.
	public final void padToEven(int size) throws IOException {
		if (size % 2 != 0) {
			writeBytes(new byte[]{0}, 1);
		}
	}

	public final void writeBytes(byte[] bytes, int count) throws IOException {
		sink.out.write(bytes, 0, count);
		bytesWritten += count;
	}

	/**
	 * Keeps the first count bytes of the little-endian form, which are the low bytes. Example:
	 * with count 3, 0x00123456 becomes 56 34 12, and any higher bits are dropped.
	 */
	public final void writeInt(int value, int count) throws IOException {
		writeBytes(ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(value).array(), count);
	}
}
