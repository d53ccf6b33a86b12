/*
 * Takes one photo in CameraAndVideoActivity, started with a bare intent, and checks the result it
 * sets. A tap on the capture control shows the confirm button, and confirming returns RESULT_OK
 * with the picture type and the path of a file that decodes as JPEG; the image's size is not
 * checked.
 */
package com.dradenix.camera2

import android.app.Activity
import android.content.Intent
import android.graphics.BitmapFactory
import android.view.View
import com.dradenix.camera.R
import com.dradenix.mjsleep.setUpPhone
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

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

        // A tap on flow_camera takes a picture; the confirm button must be visible once it is
        // ready.
        camera.findViewById<View>(R.id.flow_camera).performClick()
        val sure = camera.findViewById<View>(R.id.iv_pre_sure)
        assertEquals(View.VISIBLE, sure.visibility)
        sure.performClick()

        assertEquals(Activity.RESULT_OK, shadowOf(camera).resultCode)
        val result = shadowOf(camera).resultIntent
        assertEquals(CameraAndVideoActivity.TYPE_PICTURE, result.getIntExtra(CameraAndVideoActivity.KEY_FILE_TYPE, -1))
        val options = BitmapFactory.Options()
        // The decode fills outMimeType from the file's content, so a path to a non-JPEG file fails
        // the check below.
        BitmapFactory.decodeFile(result.getStringExtra(CameraAndVideoActivity.KEY_FILE_PATH), options)
        assertEquals("image/jpeg", options.outMimeType)
    }
}
