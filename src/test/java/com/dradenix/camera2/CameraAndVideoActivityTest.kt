/*
 * Robolectric tests, with native graphics, of the camera activity's two capture paths after
 * setUpPhone prepares the device. A click on the camera control takes a photo, and a held press on
 * the record button records an animated WebP. Each test waits for the preview's confirm button to
 * show and clicks it. It then checks the activity's result: the file type extra and a file at the
 * returned path that BitmapFactory reads as the expected format. For the recording it also checks
 * the width and height extras.
 */
package com.dradenix.camera2

import android.app.Activity
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import com.dradenix.camera.R
import com.dradenix.mjsleep.setUpPhone
import com.dradenix.mjsleep.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CameraAndVideoActivityTest {

    @Test
    fun aTapTakesAPhotoThatConfirmingReturnsToTheCaller() {
        val app = RuntimeEnvironment.getApplication()
        setUpPhone(app)
        // as the photo chain starts it (PhotoCameraImpl, focus 2)
        val camera = Robolectric.buildActivity(CameraAndVideoActivity::class.java,
            Intent(app, CameraAndVideoActivity::class.java)).setup().get()

        // The confirm button must be visible right after the click, without the looper being
        // idled.
        camera.findViewById<View>(R.id.flow_camera).performClick()
        val sure = camera.findViewById<View>(R.id.iv_pre_sure)
        assertEquals(View.VISIBLE, sure.visibility)
        sure.performClick()

        assertEquals(Activity.RESULT_OK, shadowOf(camera).resultCode)
        val result = shadowOf(camera).resultIntent
        assertEquals(CameraAndVideoActivity.TYPE_PICTURE, result.getIntExtra(CameraAndVideoActivity.KEY_FILE_TYPE, -1))
        val options = BitmapFactory.Options()
        // The returned path must point at a readable JPEG; outMimeType is filled in from the
        // file's contents.
        BitmapFactory.decodeFile(result.getStringExtra(CameraAndVideoActivity.KEY_FILE_PATH), options)
        assertEquals("image/jpeg", options.outMimeType)
    }

    @Test
    fun aHeldPressRecordsAWebpThatConfirmingReturnsWithItsSize() {
        val app = RuntimeEnvironment.getApplication()
        setUpPhone(app)
        val camera = Robolectric.buildActivity(CameraAndVideoActivity::class.java,
            Intent(app, CameraAndVideoActivity::class.java)).setup().get()

        // the record button held for two seconds while the sensor hands on 640×480 frames
        val status = camera.findViewById<View>(R.id.status_btn)
        // Both events share the down time, as a real gesture's events do; the up event carries the
        // later event time.
        val down = SystemClock.uptimeMillis()
        status.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 60f, 60f, 0))
        // Thirty rounds of 66 ms, about two seconds: the sleep lets wall-clock time pass, while
        // idleFor runs the main-looper tasks due in the same span.
        repeat(30) {
            Thread.sleep(66)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(66))
        }
        status.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 60f, 60f, 0))
        val sure = camera.findViewById<View>(R.id.iv_pre_sure)
        assertEquals(View.VISIBLE, sure.visibility)
        sure.performClick()
        // Finishing follows the confirm click asynchronously, so the result is read only once the
        // activity is finishing.
        waitUntil { camera.isFinishing }

        assertEquals(Activity.RESULT_OK, shadowOf(camera).resultCode)
        val result = shadowOf(camera).resultIntent
        assertEquals(CameraAndVideoActivity.TYPE_WEBP, result.getIntExtra(CameraAndVideoActivity.KEY_FILE_TYPE, -1))
        val options = BitmapFactory.Options()
        BitmapFactory.decodeFile(result.getStringExtra(CameraAndVideoActivity.KEY_FILE_PATH), options)
        // the size of the WebP file, unturned
        assertEquals(640 to 480, options.outWidth to options.outHeight)
        assertEquals(640, result.getIntExtra(CameraAndVideoActivity.KEY_FILE_WIDTH, 0))
        assertEquals(480, result.getIntExtra(CameraAndVideoActivity.KEY_FILE_HEIGHT, 0))
    }
}
