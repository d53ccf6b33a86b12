/*
 * Follows a tapped LIFE_H5 push from PushClickTask to the browser. The task first opens
 * SecurityDialogActivity, whose confirm button is pressed. The next started activity must then be
 * Browser1Activity with the push's target_url. The push intent carries its type under push_type
 * and the page data in a nested bundle. Activities start asynchronously in both steps, so the test
 * polls the started-activity queue before reading it.
 */
package push.notify

import android.content.Intent
import android.os.Bundle
import android.view.View
import app.util.ResourceUtils
import com.dradenix.mjsleep.R
import com.dradenix.router.SecurityDialogActivity
import app.request.ServedApp
import com.dradenix.mjsleep.waitUntil
import com.dradenix.push.PushType
import com.dradenix.tool.thread.ThreadType
import com.dradenix.webview.Browser1Activity
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** A tapped LIFE_H5 push opens the in-app browser on the push's page. */
@RunWith(RobolectricTestRunner::class)
class LifeH5PushTest {
    @get:Rule
    val served = ServedApp()

    @Test
    fun lifeH5PushOpensTheBrowserOnItsPage() {
        val app = RuntimeEnvironment.getApplication()
        val url = "https://h5.sample-app.example/h5/news.html"
        val tap = Intent().putExtra("push_type", PushType.LIFE_H5.tag)
            .putExtra("bundle", Bundle().apply { putString("target_url", url); putString("title", "News") })
        // The task runs on a NORMAL_THREAD, so the started activity appears only later, hence the
        // wait.
        PushClickTask().execute(ThreadType.NORMAL_THREAD, tap)
        waitUntil { shadowOf(app).peekNextStartedActivity() != null }
        // A third-party page: the user agrees to open it first.
        val ask = shadowOf(app).nextStartedActivity
        assertEquals(SecurityDialogActivity::class.java.name, ask.component!!.className)
        // Built from the intent the task started, so the dialog receives the push's extras.
        val dialog = Robolectric.buildActivity(SecurityDialogActivity::class.java, ask).setup()
        // Reset so that the confirm click is not ignored as a repeat.
        ResourceUtils.lastClickTime = 0
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.confirm).performClick()
        waitUntil { shadowOf(app).peekNextStartedActivity() != null }
        // The dialog activity is torn down once the browser's intent is queued.
        dialog.pause().stop().destroy()
        val browser = shadowOf(app).nextStartedActivity
        assertEquals(Browser1Activity::class.java.name, browser.component!!.className)
        // The page URL reaches the browser unchanged.
        assertEquals(url, browser.getStringExtra("target_url"))
    }
}
