/*
 * Drives CameraActivity through a shutter press with a camera shadow that returns a blank JPEG of
 * a chosen size, then checks what is cropped, saved and handed to CameraResultActivity. The shot
 * size lives in a companion field shared by every test, so a @Before resets it to 640 by 480, and
 * a test that wants another shape sets it before the activity is built. Each test registers the
 * media provider and one camera info before building the activity, then completes auto-focus by
 * hand so the picture is delivered.
 */
package com.dradenix.camera

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.hardware.Camera
import android.provider.MediaStore
import android.view.View
import com.dradenix.mjsleep.setUpPhone
import com.dradenix.mjsleep.waitUntil
import com.dradenix.multiselector.activity.PhoneMediaStore
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.ShadowCamera
import java.io.ByteArrayOutputStream
import java.io.File

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = [CameraActivityTest.ShotCamera::class])
class CameraActivityTest {

    /** Robolectric's camera, whose shutter hands over a JPEG of [shot]'s size. */
    @Implements(Camera::class)
    class ShotCamera : ShadowCamera() {
        /**
         * Robolectric injects the Camera this shadow sits behind; it is passed back to the
         * callback as the camera that took the picture.
         */
        @field:RealObject lateinit var real: Camera

        @Implementation
        override fun takePicture(shutter: Camera.ShutterCallback?, raw: Camera.PictureCallback?, jpeg: Camera.PictureCallback?) {
            val out = ByteArrayOutputStream()
            // The bitmap is blank: only its width and height are checked downstream.
            Bitmap.createBitmap(shot.first, shot.second, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out)
            // The shutter and raw callbacks are ignored, and a null jpeg callback throws here.
            jpeg!!.onPictureTaken(out.toByteArray(), real)
        }

        companion object {
            /**
             * Read when the shutter fires, not when the shadow is made, so it must be set before
             * the click that takes the picture.
             */
            var shot = 640 to 480
        }
    }

    @Before
    fun landscapeShot() {
        // Puts the shared size back to landscape so a test that changed it does not leak into the
        // next one.
        ShotCamera.shot = 640 to 480
    }

    @Test
    fun theShotIsCroppedToTheFrameSavedAndKept() {
        setUpPhone(RuntimeEnvironment.getApplication())
        Robolectric.buildContentProvider(PhoneMediaStore::class.java).create(MediaStore.AUTHORITY)
        ShadowCamera.addCameraInfo(0, Camera.CameraInfo())
        val camera = Robolectric.buildActivity(CameraActivity::class.java).setup().get()

        // The click only asks for a picture; it is delivered after the auto-focus callback is
        // invoked below.
        camera.findViewById<View>(R.id.iv_take).performClick()
        val device = camera.cameraView.cameraImpl.camera
        shadowOf(device).invokeAutoFocusCallback(true, device)
        // Cropping and saving finish after the click returns, so poll until the result screen has
        // been started.
        waitUntil { shadowOf(camera).peekNextStartedActivityForResult() != null }
        val result = shadowOf(camera).nextStartedActivityForResult
        assertEquals(CameraResultActivity::class.java.name, result.intent.component!!.className)

        // The cropped shot is read back from CAMERA_CROP_PATH, written before the result screen
        // starts.
        val saved = File(CameraActivity.CAMERA_CROP_PATH).inputStream().use { BitmapFactory.decodeStream(it) }
        // Cut to the frame.
        assertEquals(camera.focusRect.width() to camera.focusRect.height(), saved.width to saved.height)
        // Feeding OK back from the result screen must make the camera activity set OK as its own
        // result.
        shadowOf(camera).receiveResult(result.intent, Activity.RESULT_OK, null)
        assertEquals(Activity.RESULT_OK, shadowOf(camera).resultCode)
    }

    @Test
    fun aShotTallerThanTheScreenIsCutToTheScreensShape() {
        setUpPhone(RuntimeEnvironment.getApplication())
        Robolectric.buildContentProvider(PhoneMediaStore::class.java).create(MediaStore.AUTHORITY)
        ShadowCamera.addCameraInfo(0, Camera.CameraInfo())
        // 400 by 1000 is taller than a phone screen's shape, so the crop keeps the full width and
        // trims the height.
        ShotCamera.shot = 400 to 1000
        val camera = Robolectric.buildActivity(CameraActivity::class.java).setup().get()

        camera.findViewById<View>(R.id.iv_take).performClick()
        val device = camera.cameraView.cameraImpl.camera
        shadowOf(device).invokeAutoFocusCallback(true, device)
        // Also stops waiting once the activity finishes, so a failure shows as a failed assertion
        // rather than a hang.
        waitUntil { shadowOf(camera).peekNextStartedActivityForResult() != null || camera.isFinishing }
        assertEquals(CameraResultActivity::class.java.name,
            shadowOf(camera).nextStartedActivityForResult?.intent?.component?.className)
        // The full width of the shot, at the screen's height to width.
        val preview = camera.previewBitmap
        assertEquals(400, preview.width)
        // For example, with a 1080 by 1920 screen this is 400 * 1920 / 1080 = 711 after integer
        // division.
        assertEquals(400 * camera.screenHeight / camera.screenWidth, preview.height)
    }
}
