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

	public final byte[] packBits(BitSet bitSet, int size) {
		byte[] bits = new byte[size];
		final byte[] bytes = bitSet.toByteArray();
		for (int i = 0; i < bytes.length; i++) {
			bits[i] = bytes[i];
		}
		return bits;
	}

	public void writeChunk(Chunk chunk) throws IOException {
		System.out.println(chunk.type.toString());
		// chunk kinds are told apart by their declaration order
		switch (chunk.type.ordinal()) {
			case 0: {
				writeBytes(new byte[]{}, 4);
				writeInt(10, 4);
				BitSet bitSet = new BitSet(32);
				bitSet.set(0, chunk.hasIcc);
				bitSet.set(4, chunk.hasAlpha);
				bitSet.set(2, chunk.hasXmp);
				bitSet.set(3, chunk.hasExif);
				bitSet.set(1, chunk.hasAnimation);
				final byte[] flagBytes = packBits(bitSet, 4);
				writeBytes(flagBytes, flagBytes.length);
				writeInt(chunk.width, 3);
				writeInt(chunk.height, 3);
				return;
			}
			case 1:
			case 2: {
				writeBytes(new byte[]{}, 4);
				writeInt(chunk.data.length, 4);
				byte[] data = chunk.data;
				writeBytes(data, data.length);
				return;
			}
			case 3: {
				writeBytes(new byte[]{}, 4);
				writeInt(6, 4);
				writeInt(chunk.backgroundColor, 4);
				writeInt(chunk.loopCount, 2);
				return;
			}
			case 4: {
				writeBytes(new byte[]{}, 4);
				writeInt(chunk.data.length + 24, 4);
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
					writeBytes(new byte[]{}, 4);
				} else {
					writeBytes(new byte[]{}, 4);
				}
				writeInt(chunk.data.length, 4);
				byte[] frameData = chunk.data;
				writeBytes(frameData, frameData.length);
				return;
			}
			default:
				throw new IOException("Not supported chunk type.");
		}
	}

	public final void writeBytes(byte[] bytes, int count) throws IOException {
		sink.out.write(bytes, 0, count);
		bytesWritten += count;
	}

	public final void writeInt(int value, int count) throws IOException {
		writeBytes(ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(value).array(), count);
	}
}
