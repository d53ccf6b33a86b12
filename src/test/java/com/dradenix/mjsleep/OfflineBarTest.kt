/*
 * Checks the offline bar of a logged-in main screen by switching the Robolectric connectivity
 * manager off and on. Losing the network shows refreshBarView and disconnects the IM client.
 * Getting it back hides the bar and reconnects the client.
 */
package com.dradenix.mjsleep

import android.net.ConnectivityManager
import android.view.View
import app.request.ServedApp
import com.hyphenate.chat.EMClient
import org.junit.Assert.assertTrue
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class OfflineBarTest {

    @get:Rule
    val served = ServedApp()

    @Test
    fun theOfflineBarShowsOnNetworkLossAndGoesWhenTheNetworkReturns() {
        val main = loggedInMain(served.server, "13800000005")
        val bar = main.get().findViewById<View>(R.id.refreshBarView)
        val connectivity = main.get().getSystemService(ConnectivityManager::class.java)
        // Kept before the loss, so the same network info can be set back when the network returns.
        val wifi = connectivity.activeNetworkInfo

        // The system tells every network callback of the loss, then of the return.
        shadowOf(connectivity).setDefaultNetworkActive(false)
        shadowOf(connectivity).setActiveNetworkInfo(null)
        waitUntil { bar.visibility == View.VISIBLE }
        assertFalse(EMClient.getInstance().isConnected)

        // Restored in the reverse order of the loss: the network info first, then the default
        // network flag.
        shadowOf(connectivity).setActiveNetworkInfo(wifi)
        shadowOf(connectivity).setDefaultNetworkActive(true)
        waitUntil { bar.visibility == View.GONE }
        assertTrue(EMClient.getInstance().isConnected)
        main.pause().stop().destroy()
    }
}
