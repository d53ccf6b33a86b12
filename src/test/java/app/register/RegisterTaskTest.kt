/*
 * Runs RegisterTask on the test thread against the server from ServedApp and checks that the
 * registration body reports the default channel. The body is read from the server's record of the
 * last call to the registration path.
 */
package app.register

import app.request.ServedApp
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RegisterTaskTest {

    @get:Rule
    val served = ServedApp()

    @Test
    fun registrationReportsTheInstallChannelThatTheEventsCarry() {
        RegisterTask(null, false).run()
        // run returns after the call, so the server already holds it.
        val call = served.server.lastCalls["/weather/RegisterAndroidUser"]!!
        // No channel stored: the default pid, as EventCommBody and the requests report it.
        assertTrue(call.body, call.body.contains("\"channel\":\"101011\""))
    }
}
