package app.update

import android.app.Activity
import app.core.bus.EventBus
import com.dradenix.mjemotion.appupdate.UpdatePreferce
import com.dradenix.mjemotion.appupdate.view.AppUpdateDialog
import com.dradenix.tool.DeviceTool
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import app.request.ServedApp
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class UpdateCheckerTest {

    class UpgradeSubscriber {
        val offers = LinkedBlockingQueue<UpdateHolder>()

        @Subscribe
        fun eventUpgradeDialog(holder: UpdateHolder) {
            offers.add(holder)
        }
    }

    @get:Rule
    val served = ServedApp()
    private val server get() = served.server
    private val subscriber = UpgradeSubscriber()

    @Before
    fun setUp() {
        EventBus.EventBusHolder.instance.bus.register(subscriber)
    }

    @After
    fun tearDown() {
        EventBus.EventBusHolder.instance.bus.unregister(subscriber)
    }

    @Test
    fun newerVersionOnTheServerIsOfferedAndItsDialogShown() {
        server.device.latestVersionCode = DeviceTool.getVersionCode() + 1L

        UpdateChecker().checkUpdate()

        val holder = subscriber.offers.poll(10, TimeUnit.SECONDS)!!
        assertEquals(1, server.callCounts["/em-server/conf"])
        assertTrue(holder.updater is OptionalUpgrade)
        assertEquals(server.device.latestVersionCode, holder.updater.updateInfo.code)

        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        holder.updater.showUpdate(activity, null)
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog is AppUpdateDialog && dialog.isShowing)
        assertEquals(server.device.latestVersionCode,
            UpdatePreferce().getLong(UpdatePreferce.KeyConstant.LAST_SHOWN_VERSION_CODE, 0))
    }

    @Test
    fun noNewerVersionOffersNothing() {
        server.device.latestVersionCode = 0

        UpdateChecker().checkUpdate()

        val deadline = System.currentTimeMillis() + 10_000
        while (server.callCounts["/em-server/conf"] == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
        }
        assertEquals(1, server.callCounts["/em-server/conf"])
        assertNull(subscriber.offers.poll(2, TimeUnit.SECONDS))
    }
}
