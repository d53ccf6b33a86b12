/*
 * Runs the image picker grid against the test media provider. Each test registers PhoneMediaStore
 * under the media authority, inserts photo rows, and starts ImageGridActivity with the extras a
 * caller passes. It then waits for the grid to fill, taps views and checks what the activity shows
 * or returns. The first test picks one image in single-pick mode and reads the result after a
 * parcel round trip. The second opens the folder popup, picks a bucket and checks that the grid
 * and title narrow to it.
 */
package com.dradenix.multiselector.activity

import android.app.Activity
import android.content.Intent
import android.os.Parcel
import android.provider.MediaStore
import android.view.View
import android.widget.GridView
import java.time.Duration
import android.os.Looper
import app.util.ResourceUtils
import com.dradenix.camera.R
import com.dradenix.mjsleep.setUpPhone
import com.dradenix.mjsleep.waitUntil
import com.dradenix.multiselector.bean.ImageItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ImageGridActivityTest {

    @Test
    fun singleSelectReturnsTheTappedImage() {
        val app = RuntimeEnvironment.getApplication()
        setUpPhone(app)
        // The provider is registered before any insert and before the activity starts, because
        // both reach the rows only through the content resolver at this authority.
        Robolectric.buildContentProvider(PhoneMediaStore::class.java).create(MediaStore.AUTHORITY)
        val images = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        // This row's date is 100 s newer than cat's. The tap on grid child 1 below expects cat
        // there, so newer images must come first.
        app.contentResolver.insert(images, PhoneMediaStore.photo("/sdcard/DCIM/Camera/beach.jpg", "image/jpeg", "Camera", 1_700_000_200))
        // The returned uri is kept because the picked item's path is compared with the content uri
        // string, not with the file path.
        val cat = app.contentResolver.insert(images, PhoneMediaStore.photo("/sdcard/Pictures/Screenshots/cat.png", "image/png", "Screenshots", 1_700_000_100))!!

        // As PhotoCameraImpl opens the gallery for one image.
        val intent = Intent(app, ImageGridActivity::class.java)
            .putExtra("intent_extra_limit", 1)
            .putExtra("intent_extra_from", 0)
            .putExtra("intent_extra_is_from_article", false)
            .putParcelableArrayListExtra("intent_extra_selecteds", ArrayList<ImageItem>())
        // setup() runs create, start and resume, so the grid begins loading before the wait below.
        val controller = Robolectric.buildActivity(ImageGridActivity::class.java, intent).setup()
        val activity = controller.get()
        val grid = activity.findViewById<GridView>(R.id.gridview)!!
        // Loading finishes asynchronously, so the count is polled until both inserted images are
        // in the adapter.
        waitUntil { grid.adapter.count == 2 }
        // All images, then one folder a bucket.
        assertEquals(listOf("所有图片", "Camera", "Screenshots"), activity.folders.map { it.name })

        // A GridView has no child views until it is measured and laid out, so getChildAt(1) would
        // be null without these two steps.
        grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
        grid.layout(0, 0, 480, 800)
        // Tapping the check area of the second cell selects cat, and the counter reads selected
        // over limit, here 1/1.
        grid.getChildAt(1).findViewById<View>(R.id.fl_check_layout)!!.performClick()
        assertEquals("1/1", activity.numView.text.toString())
        // A user's tap comes well after the last one that the click guard remembers.
        ResourceUtils.lastClickTime = 0
        // Tapping next sets the result and finishes the activity, which the asserts below read
        // through the shadow.
        activity.findViewById<View>(R.id.tv_next)!!.performClick()

        assertTrue(activity.isFinishing)
        val shadow = shadowOf(activity)
        assertEquals(Activity.RESULT_OK, shadow.resultCode)
        // Read back as PhotoCameraImpl reads it, after the trip through a parcel.
        val parcel = Parcel.obtain()
        shadow.resultIntent.writeToParcel(parcel, 0)
        parcel.setDataPosition(0)
        val result = Intent.CREATOR.createFromParcel(parcel)
        parcel.recycle()
        // Without the ImageItem class loader the parcelable list in the unparcelled extras could
        // not be rebuilt.
        result.setExtrasClassLoader(ImageItem::class.java.classLoader)
        val picked = result.getParcelableArrayListExtra<ImageItem>("request_result_extra_data")!!
        assertEquals(listOf(cat.toString()), picked.map { it.path })
        assertTrue(picked[0].selected)
        // Running the rest of the lifecycle ends the activity before the next test builds its own.
        controller.pause().stop().destroy()
    }

    @Test
    fun choosingAFolderShowsOnlyItsImages() {
        val app = RuntimeEnvironment.getApplication()
        setUpPhone(app)
        Robolectric.buildContentProvider(PhoneMediaStore::class.java).create(MediaStore.AUTHORITY)
        val images = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        // Three displayable rows across two buckets, plus a DNG row added after them whose type
        // the grid skips.
        app.contentResolver.insert(images, PhoneMediaStore.photo("/sdcard/DCIM/Camera/beach.jpg", "image/jpeg", "Camera", 1_700_000_300))
        val cat = app.contentResolver.insert(images, PhoneMediaStore.photo("/sdcard/Pictures/Screenshots/cat.png", "image/png", "Screenshots", 1_700_000_200))!!
        app.contentResolver.insert(images, PhoneMediaStore.photo("/sdcard/DCIM/Camera/hill.jpg", "image/jpeg", "Camera", 1_700_000_100))
        // Not an image type that the grid shows.
        app.contentResolver.insert(images, PhoneMediaStore.photo("/sdcard/DCIM/Camera/raw.dng", "image/x-adobe-dng", "Camera", 1_700_000_400))

        val intent = Intent(app, ImageGridActivity::class.java)
            .putExtra("intent_extra_limit", 3)
            .putExtra("intent_extra_from", 0)
            .putParcelableArrayListExtra("intent_extra_selecteds", ArrayList<ImageItem>())
        val controller = Robolectric.buildActivity(ImageGridActivity::class.java, intent).setup()
        val activity = controller.get()
        val grid = activity.findViewById<GridView>(R.id.gridview)!!
        // A count of 3 rather than 4 shows that the DNG row was left out.
        waitUntil { grid.adapter.count == 3 }

        ResourceUtils.lastClickTime = 0
        // The click guard was reset just before, so this tap on the title registers and opens the
        // folder popup.
        activity.findViewById<View>(R.id.ll_title)!!.performClick()
        val popup = activity.folderPopup
        assertTrue(popup.isShowing)
        val folders = popup.listView
        // All images, Camera and Screenshots: the skipped DNG row adds no entry, although its
        // bucket is Camera.
        assertEquals(3, folders.adapter.count)
        // Position 2 is Screenshots, following the folder order checked in the first test.
        folders.performItemClick(folders.adapter.getView(2, null, folders), 2, 2)
        // Advancing the main looper by 400 ms lets the dismissal and the grid refresh posted by
        // the click run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))

        assertFalse(popup.isShowing)
        assertEquals("Screenshots", activity.titleView.text.toString())
        // After the switch the grid holds only cat, the single image in the Screenshots bucket.
        assertEquals(listOf(cat.toString()), (0 until grid.adapter.count).map { (grid.adapter.getItem(it) as ImageItem).path })
        controller.pause().stop().destroy()
    }
}
