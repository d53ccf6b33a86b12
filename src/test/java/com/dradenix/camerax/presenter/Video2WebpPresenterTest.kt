/*
 * Feeds five NV21 frames to Video2WebpPresenter between startFrame and stopFrame, waits for its
 * callback with the output path, then walks the file's RIFF chunks to check it is an animated WebP
 * of three frames at the source width.
 */
package com.dradenix.camerax.presenter

import com.dradenix.mjsleep.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class Video2WebpPresenterTest {

    @Test
    fun recordedFramesMakeAnAnimatedWebp() {
        var path: String? = null
        val presenter = Video2WebpPresenter { path = it }
        presenter.startFrame(File(RuntimeEnvironment.getApplication().cacheDir, "camera_x_temp").path)
        // as the camera stand-in hands them on a long press: 640×480 NV21 gradients whose bands
        // move, unturned, 66 ms apart (the presenter keeps one each 100 ms)
        for (i in 0 until 5) {
            // Each buffer is 640 * 480 * 3 / 2 = 460800 bytes; stamps 1000, 1066, 1132, 1198 and
            // 1264 with one kept each 100 ms give 1000, 1132 and 1264, three frames.
            presenter.pushFrame(ByteArray(640 * 480 * 3 / 2) { (it % 640 + it / 640 + i * 8).toByte() }, 0, 640, 480, 1000L + i * 66)
        }
        presenter.stopFrame()
        // The callback that sets path runs once encoding is done, after stopFrame has returned.
        waitUntil { path != null }

        val buf = ByteBuffer.wrap(File(path!!).readBytes()).order(ByteOrder.LITTLE_ENDIAN)
        fun fourCc() = String(ByteArray(4).also { buf.get(it) }, Charsets.US_ASCII)
        assertEquals("RIFF", fourCc())
        // The RIFF size counts everything after its own eight bytes.
        assertEquals(buf.capacity() - 8, buf.int)
        assertEquals("WEBP", fourCc())
        val chunks = mutableListOf<String>()
        while (buf.hasRemaining()) {
            chunks += fourCc()
            val size = buf.int
            // Chunks are padded to an even length, so an odd size skips one more byte.
            buf.position(buf.position() + size + (size and 1))
        }
        assertEquals(listOf("VP8X", "ANIM", "ANMF", "ANMF", "ANMF"), chunks)
        assertEquals(3, presenter.frameCount)
        // Offset 24 is past the 12-byte RIFF header, the 8-byte VP8X header and 4 flag bytes; the
        // low 24 bits hold the width.
        assertEquals(640, (buf.getInt(24) and 0xffffff) + 1) // VP8X's canvas width, less one
    }
}
