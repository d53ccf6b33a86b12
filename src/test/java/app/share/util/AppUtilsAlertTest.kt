/*
 * Checks AppUtils' record of H5 pages the user has agreed to. A page needs the alert until
 * addAgreedH5Url records it, and the match ignores the query string but not the path.
 */
package app.share.util

import com.dradenix.tool.AppDelegate
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AppUtilsAlertTest {

    @Test
    fun h5PageNeedsTheAlertUntilItIsAgreed() {
        AppDelegate.setAppContext(RuntimeEnvironment.getApplication())
        val url = "https://third.example/pay/index.html?from=1"

        assertTrue(AppUtils.needsH5Alert(url))
        AppUtils.addAgreedH5Url(url)
        assertFalse(AppUtils.needsH5Alert(url))
        // Same path with a different query: already agreed, so no alert.
        assertFalse(AppUtils.needsH5Alert("https://third.example/pay/index.html?from=2"))
        // A different path on the same host still needs the alert.
        assertTrue(AppUtils.needsH5Alert("https://third.example/other.html"))
    }
}
