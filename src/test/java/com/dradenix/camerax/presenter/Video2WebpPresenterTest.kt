package com.dradenix.camerax.presenter

import android.graphics.Bitmap
import com.dradenix.mjsleep.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.ShadowLegacyBitmap
import java.io.File
import java.io.OutputStream
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.Base64

/**
 * The device's WebP codec (Skia's, behind Bitmap.compress) for the host, where Robolectric's
 * Bitmap writes PNG for WEBP: a lossless WebP of one colour at the bitmap's size (its VP8L
 * chunk has an odd size, 17).
 */
@Implements(Bitmap::class)
class WebpCodecShadow : ShadowLegacyBitmap() {
    @RealObject
    lateinit var bitmap: Bitmap

    @Implementation
    override fun compress(format: Bitmap.CompressFormat, quality: Int, stream: OutputStream): Boolean {
        val webp = Base64.getDecoder().decode("UklGRh4AAABXRUJQVlA4TBEAAAAvAAAAAAdQoIIUsP+BiOh/AAA=")
        ByteBuffer.wrap(webp, 21, 4).order(ByteOrder.LITTLE_ENDIAN)
            .putInt(bitmap.width - 1 or (bitmap.height - 1 shl 14))
        stream.write(webp)
        return true
    }
}

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [WebpCodecShadow::class])
class Video2WebpPresenterTest {

    @Test
    fun recordedFramesMakeAnAnimatedWebp() {
        var path: String? = null
        val presenter = Video2WebpPresenter { path = it }
        presenter.startFrame(File(RuntimeEnvironment.getApplication().cacheDir, "camera_x_temp").path)
        // as the camera hands them on a long press: NV21 frames turned 90°, 100 ms apart
        for (i in 0 until 3) {
            presenter.pushFrame(ByteArray(640 * 480 * 3 / 2), 90, 640, 480, 1000L + i * 100)
        }
        presenter.stopFrame()
        waitUntil { path != null }

        val buf = ByteBuffer.wrap(File(path!!).readBytes()).order(ByteOrder.LITTLE_ENDIAN)
        fun fourCc() = String(ByteArray(4).also { buf.get(it) }, Charsets.US_ASCII)
        assertEquals("RIFF", fourCc())
        assertEquals(buf.capacity() - 8, buf.int)
        assertEquals("WEBP", fourCc())
        val chunks = mutableListOf<String>()
        while (buf.hasRemaining()) {
            chunks += fourCc()
            val size = buf.int
            buf.position(buf.position() + size + (size and 1))
        }
        assertEquals(listOf("VP8X", "ANIM", "ANMF", "ANMF", "ANMF"), chunks)
        assertEquals(3, presenter.frameCount)
    }
}
