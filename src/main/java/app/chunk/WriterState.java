package app.chunk;

public class WriterState {
	public boolean enabled = true;
	public int pixelCount;
	public int prevIndex = -1;
	public int prevValue = -1;
	public int rowCount;
	public ChunkWriter writer;

	public WriterState(ChunkWriter writer) {
		this.writer = writer;
	}
}
