package app.chunk;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class StreamReader {
	public final InputStream input;

	public int byteCount;
	public int bytesRead;

	public StreamReader(InputStream input, boolean info) {
		this.input = input;
	}

	public final boolean matchesSignature(byte[] bytes, char first, char second, char third, char fourth) {
		return bytes[0] == first && bytes[1] == second && bytes[2] == third && bytes[3] == fourth;
	}

	public final int readInto(byte[] buffer, int count) throws IOException {
		int readed = this.input.read(buffer, 0, count);
		bytesRead += readed;
		return readed;
	}

	public final byte[] readBytes(int count) throws IOException {
		byte[] buffer = new byte[count];
		if (readInto(buffer, count) != count) {
			throw new IOException("Can not read all bytes.");
		}
		return buffer;
	}

	public final int readInt24() throws IOException {
		return readLittleEndian(3);
	}

	public final int readInt32() throws IOException {
		return readLittleEndian(4);
	}

	public final int readLittleEndian(int size) throws IOException {
		byte[] buf = new byte[]{0, 0, 0, 0};
		readInto(buf, size);
		return ByteBuffer.wrap(buf, 0, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
	}

	public final void note(String name) {
	}

}
