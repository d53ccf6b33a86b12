/*
 * A JUnit rule that sets up, before each test, the state the app has after install and the privacy
 * consent, and points ServiceAddress at a newly started server. After the test it stops the server
 * and clears the address. Tests read the server from the rule to set its answers and to check the
 * calls it received.
 */
package app.request

import android.Manifest
import com.dradenix.preferences.ActivityLifePrefer
import com.dradenix.preferences.DefaultPrefer
import com.dradenix.tool.AppDelegate
import org.junit.rules.ExternalResource
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.StandInServer

/**
 * The app as it stands after install and the privacy consent, pointed at a running stand-in
 * server for the length of one test.
 */
class ServedApp : ExternalResource() {

    /**
     * Assigned in before; reading it before the rule has run throws.
     */
    lateinit var server: StandInServer

    override fun before() {
        // Started first so that its address is known when ServiceAddress is set.
        server = StandInServer.start()
        val app = RuntimeEnvironment.getApplication()
        AppDelegate.setAppContext(app)
        // Normal permissions of the manifest, granted at install on a device.
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE)
        // ServiceAddress is static, so every request the app makes during the test goes to this
        // server until after clears it.
        ServiceAddress.address = server.address()
        // What the splash's privacy consent writes; no request leaves before it.
        DefaultPrefer().putNumber(DefaultPrefer.KeyConstant.HAS_MAIN_DIALOG_AGREEMENT_AGREED, 1L)
        // A new process: none of its activities has started yet, whatever an earlier test left.
        ActivityLifePrefer.getInstance().apply { startCount = 0; stopCount = 0 }
    }

    override fun after() {
        // ExternalResource runs after even when the test fails, so neither the server nor the
        // address outlasts the test.
        server.stop()
        ServiceAddress.address = null
    }
}
