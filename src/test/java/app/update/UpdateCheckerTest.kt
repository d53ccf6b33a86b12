/*
 * Follows the update flow from the check to the install intent. UpdateChecker calls the server's
 * config path, and a newer version reaches the test as an UpdateHolder posted on the app's event
 * bus. Its updater shows the update dialog, downloads the archive, checks it against the installed
 * app and starts the installer. The subscriber is registered before and removed after each test,
 * so only that test's offers reach its queue. The other tests check that nothing is posted when
 * the server offers no newer version, or when a gray release of the installed version goes
 * straight to UpgradeStrategy.
 */
package app.update

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.Signature
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.widget.TextView
import androidx.core.content.FileProvider
import app.core.bus.EventBus
import app.util.FilePathUtils
import com.dradenix.http.upt.bean.UpdateInfoResp
import com.dradenix.mjemotion.appupdate.R
import com.dradenix.mjemotion.appupdate.UpdatePreferce
import com.dradenix.mjemotion.appupdate.view.AppUpdateDialog
import com.dradenix.mjemotion.appupdate.view.UpdateDownloadProgressButton
import com.dradenix.mjsleep.waitUntil
import com.dradenix.tool.DeviceTool
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertArrayEquals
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
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkInfo
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class UpdateCheckerTest {

    /**
     * Collects offers from the bus. The blocking queue lets the test thread wait, with a timeout,
     * while the check runs on another thread.
     */
    class UpgradeSubscriber {
        val offers = LinkedBlockingQueue<UpdateHolder>()

        /**
         * With the default thread mode this runs on the posting thread, which need not be the test
         * thread.
         */
        @Subscribe
        fun eventUpgradeDialog(holder: UpdateHolder) {
            offers.add(holder)
        }
    }

    @get:Rule
    val served = ServedApp()
    private val server get() = served.server
    /**
     * One instance is used for both register and unregister, because the bus identifies
     * subscribers by instance.
     */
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
    fun aNewerVersionIsOfferedAndItsDialogDownloadsVerifiesAndInstallsIt() {
        val app = RuntimeEnvironment.getApplication()
        // This test's phone: not the storage root that an earlier test in this JVM cached.
        FilePathUtils.externalRoot = null
        val apk = "APK of the newer version".toByteArray()
        // One above the installed version code, so the server offers a newer version along with
        // these bytes.
        server.device.offer(DeviceTool.getVersionCode() + 1L, apk)
        server.device.alertType = 1

        UpdateChecker().checkUpdate()

        // Waits up to ten seconds. A null here means no offer was posted, and the !! then fails
        // the test.
        val holder = subscriber.offers.poll(10, TimeUnit.SECONDS)!!
        // The check makes exactly one config request.
        assertEquals(1, server.callCounts["/em-server/conf"])
        assertTrue(holder.updater is OptionalUpgrade)
        assertEquals(server.device.latestVersionCode, holder.updater.updateInfo.code)

        // What the main screen does with the offer once its splash is gone.
        holder.updater.showUpdate(Robolectric.buildActivity(Activity::class.java).setup().get(), null)
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog is AppUpdateDialog && dialog.isShowing)
        assertEquals(server.device.latestVersionCode,
            UpdatePreferce().getLong(UpdatePreferce.KeyConstant.LAST_SHOWN_VERSION_CODE, 0))
        assertEquals(server.device.title, dialog.findViewById<TextView>(R.id.tv_update_title).text.toString())
        val button = dialog.findViewById<UpdateDownloadProgressButton>(R.id.btn_update)
        assertEquals(server.device.buttonText, button.currentText.toString())

        // What a phone reads off the installed app and off the downloaded archive: one signer, this package, the newer version.
        val signer = Signature("308201a2a00302010202")
        val pm = shadowOf(app.packageManager)
        // Changes the entry the package manager returns for the app, so later queries see this
        // signer.
        pm.getInternalMutablePackageInfo(app.packageName).signatures = arrayOf(signer)
        val file = holder.updater.apkFile
        // Sets what an archive-info query returns for the download path: this package, the newer
        // version code and the same signer.
        pm.setPackageArchiveInfo(file.absolutePath, PackageInfo().apply {
            packageName = app.packageName
            versionCode = server.device.latestVersionCode.toInt()
            signatures = arrayOf(signer)
        })

        // Starts the download. It finishes off the test thread, so the install intent is polled
        // for below.
        button.performClick()

        // peek leaves the intent in place for nextStartedActivity to take.
        waitUntil { shadowOf(app).peekNextStartedActivity() != null }
        val install = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, install.action)
        // The installer is given a content URI from the app's FileProvider with this authority,
        // not a file path.
        assertEquals(FileProvider.getUriForFile(app, app.packageName + ".storage.fileprovider", file), install.data)
        // Reading through the URI yields exactly the bytes the server sent.
        assertArrayEquals(apk, app.contentResolver.openInputStream(install.data!!)!!.readBytes())
    }

    @Test
    fun noNewerVersionOffersNothing() {
        // At version code 0 the server offers nothing newer than the installed app.
        server.device.latestVersionCode = 0

        UpdateChecker().checkUpdate()

        // The check runs off the test thread, so this polls every 20 ms, for up to ten seconds,
        // until the config request arrives.
        val deadline = System.currentTimeMillis() + 10_000
        while (server.callCounts["/em-server/conf"] == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
        }
        assertEquals(1, server.callCounts["/em-server/conf"])
        // Then waits two more seconds for an offer that must not come.
        assertNull(subscriber.offers.poll(2, TimeUnit.SECONDS))
    }

    @Test
    fun aGrayReleaseOfTheInstalledVersionOffersNothing() {
        val app = RuntimeEnvironment.getApplication()
        // Gives the strategy's check an active, connected Wi-Fi network.
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
            NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED))
        // The installed version code, flagged both to show and as gray.
        val info = UpdateInfoResp().apply {
            code = DeviceTool.getVersionCode().toLong()
            is_show = "1"
            is_gray = "1"
        }

        // Called directly with the prepared answer; the server is not involved.
        UpgradeStrategy(info).checkUpdate()

        // Nothing reaches the subscriber within one second.
        assertNull(subscriber.offers.poll(1, TimeUnit.SECONDS))
    }
}
