/*
 * Opens a FileOutputStream on the file, replacing any existing content, and exposes it as out for
 * ChunkWriter. A failure to open surfaces as FileNotFoundException.
 */
package app.chunk.io;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

public class FileSink {
	public final FileOutputStream out;

	public FileSink(File file) throws FileNotFoundException {
		out = new FileOutputStream(file);
	}
}
