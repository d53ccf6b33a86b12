package app.core.camera.databinding

import android.graphics.BitmapFactory
import android.graphics.ImageFormat
import android.os.Bundle
import android.view.LayoutInflater
import androidx.activity.ComponentActivity
import com.dradenix.mjsleep.setUpPhone
import com.dradenix.mjsleep.waitUntil
import com.hbzhou.open.flowcamera.listener.FlowCameraListener
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import java.io.File

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ActivityCamera2BindingTest {

    class CameraHost : ComponentActivity() {
        lateinit var binding: ActivityCamera2Binding
        var photo: File? = null

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            binding = ActivityCamera2Binding.inflate(LayoutInflater.from(this))
            setContentView(binding.root)
            binding.flowCamera.setBindToLifecycle(this)
            binding.flowCamera.setFlowCameraListener(object : FlowCameraListener {
                override fun captureSuccess(file: File) {
                    photo = file
                }

                override fun recordSuccess(file: File, frameCount: Int) {}

                override fun onError(code: Int, message: String?, cause: Throwable?) {}
            })
        }
    }

    @Test
    fun tapTakesAJpegPhotoAndThePreviewFeedsNv21Frames() {
        setUpPhone(RuntimeEnvironment.getApplication())
        val host = Robolectric.buildActivity(CameraHost::class.java).setup().get()

        host.binding.flowCamera.performClick()

        val bytes = host.photo!!.readBytes()
        assertEquals(0xFF.toByte(), bytes[0])
        assertEquals(0xD8.toByte(), bytes[1])
        val options = BitmapFactory.Options()
        BitmapFactory.decodeByteArray(bytes, 0, bytes.size, options)
        assertEquals("image/jpeg", options.outMimeType)
        assertEquals(640, options.outWidth)

        // the frames that a long press hands to Video2WebpPresenter
        var frame = ""
        host.binding.flowCamera.cameraView.addFrameProcessor {
            frame = "${it.format} ${it.size.width}x${it.size.height} ${it.getData<ByteArray>().size}"
        }
        waitUntil { frame.isNotEmpty() }
        assertEquals("${ImageFormat.NV21} 640x480 ${640 * 480 * 3 / 2}", frame)
    }
}
