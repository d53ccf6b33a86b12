package app.chunk

import app.chunk.io.FileSink
import com.dradenix.camerax.webp.muxer.WebpChunkType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import java.io.ByteArrayInputStream
import java.io.File
import java.io.FilterInputStream
import java.io.IOException
import java.nio.ByteBuffer
import java.nio.ByteOrder

class ChunkWriterTest {

    @Test
    fun oddFrameIsPaddedToEvenSize() {
        val file = File.createTempFile("chunk", ".bin")
        val sink = FileSink(file)
        ChunkWriter(sink).writeChunk(WebpChunk(WebpChunkType.ANMF).apply { payload = byteArrayOf(1, 2, 3) })
        sink.out.close()
        val bytes = file.readBytes()
        // frame header 16, the frame's chunk header 8, its 3 bytes and one pad byte
        assertEquals(28, ByteBuffer.wrap(bytes, 4, 4).order(ByteOrder.LITTLE_ENDIAN).int)
        assertEquals(8 + 28, bytes.size)
    }

    /** A stream that hands out at most one byte per read, as a network or pipe stream may. */
    private fun byteByByte(bytes: ByteArray) = object : FilterInputStream(ByteArrayInputStream(bytes)) {
        override fun read(b: ByteArray, off: Int, len: Int) = super.read(b, off, minOf(len, 1))
    }

    @Test
    fun payloadArrivingInShortReadsIsReadWhole() {
        val reader = StreamReader(byteByByte(byteArrayOf(1, 2, 3, 4, 5)), false)
        assertEquals(listOf<Byte>(1, 2, 3, 4), reader.readPayload(4).toList())
        assertEquals(4, reader.position)
        reader.readPayload(1)
        // At the end nothing more is read and the position stays at the stream's length.
        assertEquals(0, reader.read(ByteArray(4), 4))
        assertEquals(5, reader.position)
    }

    @Test
    fun sizeFieldCutShortByTheEndIsAnError() {
        // Two of a 24-bit field's three bytes: no size may be made up from the missing one.
        val reader = StreamReader(ByteArrayInputStream(byteArrayOf(1, 2)), false)
        assertThrows(IOException::class.java) { reader.readUInt24() }
    }
}
