/*
 * Reads from an InputStream and counts the bytes consumed in position. read keeps calling the
 * stream until the requested count arrives or the stream ends. readPayload and readUInt turn a
 * short read into an IOException.
 */
package app.chunk;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class StreamReader {
	public final InputStream input;

	public int fileSize;
	public int position;

	public StreamReader(InputStream input, boolean info) {
		this.input = input;
	}

	public final boolean isFourCc(byte[] bytes, char first, char second, char third, char fourth) {
		return bytes[0] == first && bytes[1] == second && bytes[2] == third && bytes[3] == fourth;
	}

	public final int read(byte[] buffer, int count) throws IOException {
		int readed = 0;
		while (readed < count) {
			int n = this.input.read(buffer, readed, count - readed);
			if (n < 0) {
				break;
			}
			readed += n;
		}
		position += readed;
		return readed;
	}

	public final byte[] readPayload(int count) throws IOException {
		byte[] buffer = new byte[count];
		if (read(buffer, count) != count) {
			throw new IOException("Can not read all bytes.");
		}
		return buffer;
	}

	public final int readUInt24() throws IOException {
		return readUInt(3);
	}

	public final int readUInt32() throws IOException {
		return readUInt(4);
	}

	/**
	 * The size bytes fill the low end of a zeroed 4-byte little-endian buffer. Example: bytes 01
	 * 02 03 read as 0x030201. A 3-byte value is never negative; a 4-byte value is negative when
	 * its top bit is set.
	 */
	public final int readUInt(int size) throws IOException {
		byte[] buf = new byte[]{0, 0, 0, 0};
		if (read(buf, size) != size) {
			throw new IOException("Can not read all bytes.");
		}
		return ByteBuffer.wrap(buf, 0, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
	}

	public final void debug(String name) {
	}

}
