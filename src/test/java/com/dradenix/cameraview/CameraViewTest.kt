/*
 * Starts a CameraView inside an activity and checks which camera it opens, how it turns and sizes
 * the preview and pictures, and that a taken picture and the open and close events reach its
 * callback. A shadow replaces takePicture so the callback receives the fixed bytes from the
 * companion. Order matters: camera infos are added before start, the surface becomes available
 * before the sizes are read, and auto-focus is completed by hand before the picture is delivered.
 */
package com.dradenix.cameraview

import android.app.Activity
import android.graphics.SurfaceTexture
import android.hardware.Camera
import app.camera.preview.TextureViewPreview
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.ShadowCamera

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [CameraViewTest.JpegCamera::class])
class CameraViewTest {

    /** Robolectric's camera, whose shutter hands over a (tiny) JPEG instead of no bytes. */
    @Implements(Camera::class)
    class JpegCamera : ShadowCamera() {
        /**
         * Robolectric injects the Camera behind this shadow; it is passed back to the callback as
         * the source of the picture.
         */
        @field:RealObject lateinit var real: Camera

        @Implementation
        override fun takePicture(shutter: Camera.ShutterCallback?, raw: Camera.PictureCallback?, jpeg: Camera.PictureCallback?) {
            // The same array is handed on, so the assertion compares these exact bytes.
            jpeg!!.onPictureTaken(JPEG, real)
        }
    }

    @Test
    fun theStartedViewPreviewsTheBackCameraAndHandsOnTheJpeg() {
        // Camera 0 faces front and camera 1 keeps the default back facing, so opening id 1 shows
        // the back camera is chosen.
        ShadowCamera.addCameraInfo(0, Camera.CameraInfo().apply { facing = Camera.CameraInfo.CAMERA_FACING_FRONT })
        ShadowCamera.addCameraInfo(1, Camera.CameraInfo().apply { orientation = 90 })
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val cameraView = CameraView(activity)
        activity.setContentView(cameraView)
        // Events are kept in order, so the final check also proves opened came before closed and
        // nothing else fired.
        val events = mutableListOf<String>()
        var picture: ByteArray? = null
        cameraView.addCallback(object : CameraView.Callback() {
            override fun onCameraOpened(cameraView: CameraView) { events += "opened" }
            override fun onCameraClosed(cameraView: CameraView) { events += "closed" }
            override fun onPictureTaken(cameraView: CameraView, data: ByteArray) { picture = data }
        })

        // The camera handle is read straight after start, so start must have opened it already.
        cameraView.start()
        val camera = cameraView.cameraImpl.camera
        assertEquals(1, ShadowCamera.getLastOpenedCameraId())
        assertTrue(shadowOf(camera).isPreviewing)
        // Portrait display, sensor mounted at 90°: the preview is turned upright.
        assertEquals(90, shadowOf(camera).displayOrientation)
        // A 300x400 surface takes the smallest 4:3 preview size that covers it; pictures the largest.
        (cameraView.cameraImpl.config as TextureViewPreview).textureView.surfaceTextureListener!!
            .onSurfaceTextureAvailable(SurfaceTexture(0), 300, 400)
        // Sizes are read only after the surface arrives, since that is when the view chooses them.
        val parameters = shadowOf(camera.parameters)
        // 640 by 480 covers the surface whichever way it is turned, 300 by 400 or 400 by 300.
        assertEquals(640 to 480, parameters.previewWidth to parameters.previewHeight)
        assertEquals(800 to 600, parameters.pictureWidth to parameters.pictureHeight)

        cameraView.takePicture()
        // The picture waits on auto-focus; reporting success lets the shadow's takePicture run and
        // fill picture.
        shadowOf(camera).invokeAutoFocusCallback(true, camera)
        assertArrayEquals(JPEG, picture)

        // stop must fire closed and release the camera.
        cameraView.stop()
        assertEquals(listOf("opened", "closed"), events)
        assertTrue(shadowOf(camera).isReleased)
    }

    companion object {
        /**
         * Compared by content with assertArrayEquals, not by identity.
         */
        val JPEG = byteArrayOf(0xFF.toByte(), 0xD8.toByte(), 0xFF.toByte(), 0xD9.toByte())
    }
}
