/*
 * Walks the photo chain a caller starts with PhotoFragmentActivity.takePhoto: the host activity
 * starts PhotoActivity, which shows a chooser dialog and then starts the camera, a gallery pick or
 * the crop screen. Robolectric does not run started activities, so each hop is taken from the
 * starter's shadow and built by hand through started, and each result is fed back with
 * receiveResult in reverse order, crop to PhotoActivity to host. Every test begins from a phone,
 * the media provider and a plain caller activity made in setUp.
 */
package com.dradenix.camera

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import com.dradenix.camera.model.CropOptions
import com.dradenix.camera.model.GalleryOptions
import com.dradenix.camera.model.Image
import com.dradenix.camera.model.Param
import com.dradenix.crop.CropImageActivity
import com.dradenix.mjsleep.setUpPhone
import com.dradenix.mjsleep.waitUntil
import com.dradenix.multiselector.activity.PhoneMediaStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.util.ReflectionHelpers
import java.io.File

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PhotoChainTest {

    private val app = RuntimeEnvironment.getApplication()
    private lateinit var caller: Activity

    @Before
    fun setUp() {
        setUpPhone(app)
        Robolectric.buildContentProvider(PhoneMediaStore::class.java).create(MediaStore.AUTHORITY)
        caller = Robolectric.buildActivity(Activity::class.java).setup().get()
    }

    /** Starts what [from] started for a result, as the system would. */
    private fun <T : Activity> started(from: Activity, type: Class<T>): Pair<Intent, T> {
        // Takes the next started-for-result intent off the queue, so a second call on the same
        // activity reads the one after; it fails the test when the component is not type.
        val intent = shadowOf(from).nextStartedActivityForResult.intent
        assertEquals(type.name, intent.component!!.className)
        // The built activity gets a copy while the original intent is returned, since
        // receiveResult matches the result to the request by the intent that was started.
        return intent to Robolectric.buildActivity(type, Intent(intent)).setup().get()
    }

    /** The caller's takePhoto, up to the chooser that PhotoActivity shows. */
    private fun chooser(gallery: GalleryOptions, crop: CropOptions): Triple<PhotoFragmentActivity, Intent, PhotoActivity> {
        PhotoFragmentActivity.takePhoto(caller, "头像", gallery, crop, 7)
        // takePhoto only starts the host; the host then starts PhotoActivity, built here so its
        // chooser dialog is showing.
        val host = started(caller, PhotoFragmentActivity::class.java).second
        val (intent, photo) = started(host, PhotoActivity::class.java)
        return Triple(host, intent, photo)
    }

    private fun photo(name: String, width: Int, height: Int): Uri {
        val file = File(app.filesDir, name)
        // A real PNG of the given size gives the crop and decode steps pixels to read; the
        // returned Uri is a row in the media provider set up before each test.
        file.outputStream().use { Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        return app.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            PhoneMediaStore.photo(file.path, "image/png", "Camera", 1_700_000_000))!!
    }

    @Test
    fun aGalleryPickComesBackCroppedToTheCaller() {
        // With these granted, choosing the gallery goes straight on to the pick asserted below.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_MEDIA_LOCATION)
        // The store holds more than one photo, and the second, non-square one is the one picked.
        photo("first.png", 300, 300)
        val picked = photo("second.png", 400, 200)
        // The phone's gallery app.
        shadowOf(app.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_PICK).setType("image/*"),
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "gallery"; name = "Pick" } })
        val gallery = GalleryOptions().apply { setSingle(true); useGallery(true); setLimit(1) }
        // A 1:1 aspect with cropping on routes the pick through CropImageActivity, so the result
        // must come back square.
        val square = CropOptions().apply { setAspectX(1); setAspectY(1); setNeedCrop(true) }
        val (host, photoIntent, photoActivity) = chooser(gallery, square)

        // rb_select_two is the chooser's gallery option, as the ACTION_PICK assertion that follows
        // shows.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.rb_select_two).performClick()
        val pick = shadowOf(photoActivity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_PICK, pick.intent.action)
        shadowOf(photoActivity).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(picked))
        val (cropIntent, crop) = started(photoActivity, CropImageActivity::class.java)
        // Done is only clicked after the image has loaded and the private cropView field is set.
        waitUntil { ReflectionHelpers.getField<Any?>(crop, "cropView") != null }
        crop.findViewById<View>(com.soundcloud.android.crop.R.id.btn_done).performClick()
        waitUntil { crop.isFinishing }
        // PhotoActivity gets exactly the code and intent the crop screen set.
        shadowOf(photoActivity).receiveResult(cropIntent, shadowOf(crop).resultCode, shadowOf(crop).resultIntent)
        // PhotoActivity finishes as soon as the crop result arrives, and its own result is then
        // forwarded to the host.
        assertTrue(photoActivity.isFinishing)
        shadowOf(host).receiveResult(photoIntent, shadowOf(photoActivity).resultCode, shadowOf(photoActivity).resultIntent)

        assertEquals(Activity.RESULT_OK, shadowOf(host).resultCode)
        // single fails unless exactly one Image came back under result_extra_data, in line with
        // setLimit(1).
        val image = shadowOf(host).resultIntent.getParcelableArrayListExtra<Image>("result_extra_data")!!.single()
        assertEquals(picked, image.originalUri)
        val cropped = File(image.cropUri.path!!).inputStream().use { BitmapFactory.decodeStream(it) }
        // A 400 by 200 image cropped at 1:1 must give equal sides, for example 200 by 200 if the
        // full height is kept.
        assertEquals(cropped.width, cropped.height)
    }

    @Test
    fun cancellingTheChooserReturnsCancelledToTheCaller() {
        val (host, photoIntent, photoActivity) = chooser(GalleryOptions(), CropOptions())
        // Cancelling the dialog, rather than choosing an option, must give RESULT_CANCELED, which
        // the host passes on before it finishes.
        ShadowDialog.getLatestDialog().cancel()
        shadowOf(host).receiveResult(photoIntent, shadowOf(photoActivity).resultCode, shadowOf(photoActivity).resultIntent)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(host).resultCode)
        assertTrue(host.isFinishing)
    }

    @Test
    fun aDeniedCameraPermissionDoesNotOpenTheCamera() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_MEDIA_LOCATION)
        // Storage is granted but the camera is denied, so choosing the camera option must start
        // nothing.
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA)
        val photoActivity = chooser(GalleryOptions(), CropOptions()).third
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.rb_select_one).performClick()
        assertEquals(null, shadowOf(photoActivity).nextStartedActivityForResult)
        // The denial is delivered by hand with request code 2000, and it must finish
        // PhotoActivity.
        photoActivity.onPermissionsDenied(2000, listOf(Manifest.permission.CAMERA))
        assertTrue(photoActivity.isFinishing)
    }

    @Test
    fun backingOutOfTheOwnCameraReturnsCancelled() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_MEDIA_LOCATION)
        // As a caller that asks for the app's own camera (focus 1) opens the chooser.
        val intent = Intent(app, PhotoActivity::class.java).putExtra("params", Param().apply { focus = 1 })
        val photoActivity = Robolectric.buildActivity(PhotoActivity::class.java, intent).setup().get()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.rb_select_one).performClick()
        val camera = shadowOf(photoActivity).nextStartedActivityForResult
        assertEquals(CameraActivity::class.java.name, camera.intent.component!!.className)

        // A cancelled camera result with no data must finish PhotoActivity and pass
        // RESULT_CANCELED on.
        shadowOf(photoActivity).receiveResult(camera.intent, Activity.RESULT_CANCELED, null)
        assertTrue(photoActivity.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(photoActivity).resultCode)
    }
}
