/*
 * Crops a 400 by 200 PNG through CropImageActivity, started as the photo chain would start it with
 * a square aspect, and checks for RESULT_OK and a square image written to the crop Uri of the
 * Image it was given. The picked file serves as both of the Image's first two Uris.
 */
package com.dradenix.crop

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import com.dradenix.camera.model.Image
import com.dradenix.mjsleep.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.util.ReflectionHelpers
import java.io.File

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CropImageActivityTest {

    @Test
    fun thePickedImageIsCroppedToTheAspectIntoItsCropFile() {
        val app = RuntimeEnvironment.getApplication()
        val picked = File(app.filesDir, "picked.png")
        picked.outputStream().use { Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        val crop = File(app.filesDir, "crop.jpg")
        // The third Uri is where the crop is written, and the test reads that file back.
        val image = Image(Uri.fromFile(picked), Uri.fromFile(picked), Uri.fromFile(crop), null)
        // As PhotoCameraImpl.onCrop asks for a square crop.
        val intent = Intent(app, CropImageActivity::class.java).putExtra("image", image)
            .putExtra("aspect_x", 1).putExtra("aspect_y", 1)

        val activity = Robolectric.buildActivity(CropImageActivity::class.java, intent).setup().get()
        val done = activity.findViewById<android.view.View>(com.soundcloud.android.crop.R.id.btn_done)
        // The crop frame is placed once the image has loaded in the background.
        waitUntil { ReflectionHelpers.getField<Any?>(activity, "cropView") != null }
        // Clicked only after the wait, since until then there is no crop frame to save.
        done.performClick()
        // Saving runs in the background and finishes the activity when it is done.
        waitUntil { activity.isFinishing }

        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        val out = crop.inputStream().use { BitmapFactory.decodeStream(it) }
        // A 1:1 crop of a 400 by 200 image has equal sides, 200 by 200 at most.
        assertEquals(out.width, out.height)
    }
}
