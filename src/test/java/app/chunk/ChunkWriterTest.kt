/*
 * Writes one ANMF chunk with a 3-byte payload to a temporary file, then checks both the size field
 * and the total file length.
 */
package app.chunk

import app.chunk.io.FileSink
import com.dradenix.camerax.webp.muxer.WebpChunkType
import org.junit.Assert.assertEquals
import org.junit.Test
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder

class ChunkWriterTest {

    @Test
    fun oddFrameIsPaddedToEvenSize() {
        val file = File.createTempFile("chunk", ".bin")
        val sink = FileSink(file)
        ChunkWriter(sink).writeChunk(WebpChunk(WebpChunkType.ANMF).apply { payload = byteArrayOf(1, 2, 3) })
        // Closed before reading so every buffered byte reaches the file.
        sink.out.close()
        val bytes = file.readBytes()
        // frame header 16, the frame's chunk header 8, its 3 bytes and one pad byte
        assertEquals(28, ByteBuffer.wrap(bytes, 4, 4).order(ByteOrder.LITTLE_ENDIAN).int)
        // The 8-byte header plus the 28-byte body make 36 bytes.
        assertEquals(8 + 28, bytes.size)
    }
}
