package app.update

import android.Manifest
import android.app.Activity
import app.core.bus.EventBus
import app.request.ServiceAddress
import com.dradenix.mjemotion.appupdate.UpdatePreferce
import com.dradenix.mjemotion.appupdate.view.AppUpdateDialog
import com.dradenix.preferences.DefaultPrefer
import com.dradenix.preferences.ProcessPrefer
import com.dradenix.tool.AppDelegate
import com.dradenix.tool.DeviceTool
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import standin.StandInServer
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

    private val server = StandInServer.start()
    private val subscriber = UpgradeSubscriber()

    @Before
    fun setUp() {
        val app = RuntimeEnvironment.getApplication()
        AppDelegate.setAppContext(app)
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE)
        ServiceAddress.address = server.address()
        DefaultPrefer().putNumber(DefaultPrefer.KeyConstant.HAS_MAIN_DIALOG_AGREEMENT_AGREED, 1L)
        // The installed version that the common parameters report (app_version).
        ProcessPrefer().setString(ProcessPrefer.KeyConstant.VERSION, DeviceTool.getVersionCode().toString())
        EventBus.EventBusHolder.instance.bus.register(subscriber)
    }

    @After
    fun tearDown() {
        EventBus.EventBusHolder.instance.bus.unregister(subscriber)
        server.stop()
        ServiceAddress.address = null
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
