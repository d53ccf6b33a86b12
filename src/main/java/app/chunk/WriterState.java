/*
 * Mutable record that ties a ChunkWriter to a header flag, width, height, loop count and duration,
 * the last two starting at -1.
 */
package app.chunk;

public class WriterState {
	public boolean writeHeader = true;
	public int width;
	public int loops = -1;
	public int duration = -1;
	public int height;
	public ChunkWriter writer;

	public WriterState(ChunkWriter writer) {
		this.writer = writer;
	}
}
