/*
 * Holds the start command and the helpers the tests share with it. cover and uncover drive
 * activities through their lifecycle as the system would, and waitUntil runs the main looper until
 * a condition holds. setUpPhone prepares the emulated phone, and logIn signs a user in against a
 * StandInServer. StartApp.start follows activities with cover and uncover, and passes each screen
 * through show, which prints it and saves it as a numbered PNG. Every caller runs setUpPhone
 * before it builds an activity.
 */
package com.dradenix.mjsleep

import android.Manifest
import android.app.Activity
import android.app.ActivityManager
import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.WindowManager
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.config.GlobalConfig
import app.music.dao.MusicDaoHolder
import app.music.dao.helper.MusicDaoSession
import app.request.ServiceAddress
import app.util.ResourceUtils
import com.dradenix.http.usercenter.GetValidateCodeRequest
import com.dradenix.http.usercenter.LoginBySMSCodeRequest
import com.dradenix.http.usercenter.resp.LoginResultEntity
import com.dradenix.mjemotion.login.viewmodel.MJEMLoginViewModel
import com.dradenix.mjemotion.login.MJEMInputSnsCodeActivity
import com.dradenix.mjemotion.login.MJEMLoginActivity
import com.dradenix.mjmusicplaymodule.service.PlayService
import com.hyphenate.chat.EMClient
import org.greenrobot.greendao.database.StandardDatabase
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowAudioTrack
import org.robolectric.shadows.ShadowDialog
import org.robolectric.util.ReflectionHelpers
import standin.StandInServer
import java.io.File
import java.time.Duration

/**
 * The start command (README: Start), not a test: runs the app under Robolectric as a phone starts
 * it, from the launcher intent of the manifest, with the stand-in server running and the app
 * pointed at it. Follows each activity that is started (pausing and stopping the one it covers,
 * restarting and resuming that one when the cover finishes), accepts the privacy dialog as a user
 * would, prints the activity and the fragments that show and saves a PNG of each screen under
 * target/screens/. On the main screen it taps the log-in entry and logs a user in with the code
 * that the stand-in sends.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {

    private val screens = File("target/screens").apply { mkdirs() }
    /**
     * Counts the shots, so each PNG's name starts with its place in the run, as in
     * 3-MainActivity.png.
     */
    private var shots = 0

    @Test
    fun start() {
        val server = StandInServer.start()
        // The app's requests go to this server's address from here on, and the server is stopped
        // at the end of the run.
        ServiceAddress.address = server.address()
        val app = RuntimeEnvironment.getApplication()
        setUpPhone(app)
        // The launch intent comes from the manifest's launcher entry, and the !! fails the run if
        // the package has none.
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        var activity = start(launch)
        activity = follow(activity)
        // Only a privacy dialog that is still showing is answered. If none shows, the run goes on
        // with the activity already in front.
        ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.let { dialog ->
            println("privacy dialog shows: agreeing")
            dialog.findViewById<View>(R.id.agreeEnterView).performClick()
            idle()
            show(activity.get())
            activity = follow(activity)
        }
        (activity.get() as? MainActivity)?.let { logIn(activity, it, server) }
        server.stop()
    }

    /** The log-in entry of the main screen (its message button), the number page, the code page. */
    private fun logIn(controller: ActivityController<out Activity>, main: MainActivity, server: StandInServer) {
        val phone = "13800138000"
        val fragment = main.supportFragmentManager.findFragmentByTag(MainActivity.MAIN_FRAGMENT) as MainFragment
        println("main screen: tapping the log-in entry")
        // A user's tap comes well after the last one that the click guard remembers.
        ResourceUtils.lastClickTime = 0
        fragment.binding.mainMsg.performClick()
        idle()
        // follow(controller) covers the main screen with the log-in page its tap started, and
        // returns that page's controller.
        val loginController = follow(controller)
        val login = loginController.get() as MJEMLoginActivity
        login.inputEditText!!.setText(phone)
        login.binding.cbTreaty.isChecked = true
        show(login)
        login.binding.views.submitText.performClick()
        // The code request runs off the main thread, so the wait ends only once the app has
        // started the code page.
        waitUntil { shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null }
        // Following from the log-in page covers it with the code page, which has not finished, so
        // the code page comes back in front.
        val code = follow(loginController).get() as MJEMInputSnsCodeActivity
        println("code page: typing the code that the stand-in sent, ${server.userCenter.smsCode(phone)}")
        code.binding.etCode.setText(server.userCenter.smsCode(phone))
        // Both pages finish after the code is accepted. The main screen, stopped when it was
        // covered, is then restarted and resumed by hand.
        waitUntil { code.isFinishing && login.isFinishing }
        println("logged in: IM user ${EMClient.getInstance().currentUser}")
        controller.restart().resume()
        idle()
        show(main)
    }

    private fun start(intent: Intent): ActivityController<out Activity> {
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<Activity>
        val controller = Robolectric.buildActivity(type, intent)
        show(controller.shown())
        return controller
    }

    /**
     * Starts each activity that [from] starts, as the system would; a tutorial is skipped as a
     * user would skip it, and a result is handed back to the one it covered. Returns the activity in
     * front.
     */
    private fun follow(from: ActivityController<out Activity>): ActivityController<out Activity> {
        var front = from
        while (true) {
            // Each pass takes the next intent the app started. With none left, the loop ends and
            // returns the activity in front.
            val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity ?: return front
            val next = front.cover(intent)
            show(next.get())
            // Only a screen with the skip view is treated as a tutorial: its skip is tapped and
            // the looper is run so it can finish.
            next.get().findViewById<View>(R.id.rl_layout_skip)?.let {
                println("tutorial shows: skipping")
                it.performClick()
                idle()
            }
            // A page that finished at once, such as a skipped tutorial, hands back its result and
            // leaves the covered one in front. Otherwise the new page becomes the front, and the
            // pages it starts are covered over it.
            if (next.get().isFinishing) {
                front.uncover(intent, next.get())
                idle()
                show(front.get())
            } else {
                front = next
            }
        }
    }

    private fun idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
    }

    private fun show(activity: Activity) {
        // Names of the visible fragments, children included; an activity that is not a
        // FragmentActivity lists none.
        val fragments = (activity as? FragmentActivity)?.supportFragmentManager?.fragments.orEmpty()
            .flatMap { visible(it) }
        println("activity: ${activity.javaClass.name}; fragments: $fragments")
        val view = activity.window.decorView
        // A decor view that was never laid out has no size, so the screen is printed but no PNG is
        // drawn, since a bitmap needs a width and height above zero.
        if (view.width > 0 && view.height > 0) {
            val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
            view.draw(Canvas(bitmap))
            val file = File(screens, "${++shots}-${activity.javaClass.simpleName}.png")
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("screen: $file")
        }
    }

    /**
     * An invisible fragment is dropped with all its children, so only what shows is named, depth
     * first.
     */
    private fun visible(fragment: Fragment): List<String> =
        if (!fragment.isVisible) emptyList()
        else listOf(fragment.javaClass.simpleName) + fragment.childFragmentManager.fragments.flatMap { visible(it) }
}

/**
 * Starts the activity up to visible as setup() does, but runs the main looper for a bounded time:
 * once the main screen shows, its music bar scrolls the song's name for ever, and setup() runs the
 * looper until nothing is left.
 */
fun <T : Activity> ActivityController<T>.shown(): T {
    val activity = create().start().postCreate(null).resume().get()
    // Sets the window type and the decor view on the activity, then calls makeVisible through
    // reflection. These are the steps that attach the decor view to the window, so it gets laid
    // out and show can draw it.
    activity.window.attributes.type = WindowManager.LayoutParams.TYPE_BASE_APPLICATION
    ReflectionHelpers.setField(activity, "mDecor", activity.window.decorView)
    ReflectionHelpers.callInstanceMethod<Any>(activity, "makeVisible")
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
    return activity
}

/**
 * The system's part when [intent] starts an activity over this one: this one pauses, the new one
 * shows, then this one stops.
 */
fun ActivityController<out Activity>.cover(intent: Intent): ActivityController<Activity> {
    // Pause first and stop last, as the system orders it: this activity is paused while the new
    // one starts, and stops only once that one shows.
    pause()
    @Suppress("UNCHECKED_CAST")
    val next = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent)
    next.shown()
    stop()
    return next
}

/** The system's part when [cover], started by [intent], finishes: this one restarts, gets its result, resumes. */
fun ActivityController<out Activity>.uncover(intent: Intent, cover: Activity) {
    restart()
    // The result goes in before resume, as the system delivers onActivityResult before onResume.
    // The code and data are the ones the cover set before finishing.
    shadowOf(get()).receiveResult(intent, shadowOf(cover).resultCode, shadowOf(cover).resultIntent)
    resume()
}

/** Requests run on background threads: runs the main looper until [done], for ten seconds at most. */
fun waitUntil(done: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (!done()) {
        // Throws IllegalStateException with "timed out" once ten seconds of wall time pass without
        // done() holding.
        check(System.currentTimeMillis() < end) { "timed out" }
        // The sleep gives background threads real time. idleFor then runs the main looper 100 ms
        // ahead on its clock, so what they posted, and anything delayed up to 100 ms, gets
        // handled.
        Thread.sleep(20)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
    }
}

/**
 * The phone the app runs on: 4 GB of memory, the normal permissions granted on install, the
 * music service created when an activity binds it, and a speaker that plays what is written to it
 * in real time (Robolectric's takes it all at once, so the main screen's looping clips would
 * restart without end and flood the main looper). Each test is a new process: the tutorial may
 * show, and the play list's database is this test's, not the one an earlier test left open (its
 * songs would start the main screen's scrolling song name, which never ends, so idle() would never
 * return).
 */
fun setUpPhone(app: Application) {
    GlobalConfig.showTutorial = true
    // Replaces the holder's DAO with one on a database freshly opened for this app.
    MusicDaoHolder.Holder.musicDao =
        MusicDaoSession(StandardDatabase(MusicDaoHolder.OpenHelper(app).writableDatabase)).musicDao
    // Sleeps as long as the data takes to play: 17640 bytes at 44100 Hz with 4-byte frames gives
    // 17640 * 1000 / 176400 = 100 ms.
    ShadowAudioTrack.addAudioDataListener { _, data, format ->
        Thread.sleep(data.size * 1000L / (format.sampleRate * format.frameSizeInBytes))
    }
    shadowOf(app).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE)
    // 4L shl 30 is 4294967296 bytes, 4 GiB.
    shadowOf(app.getSystemService(ActivityManager::class.java))
        .setMemoryInfo(ActivityManager.MemoryInfo().apply { totalMem = 4L shl 30 })
    // Binding to PlayService returns the binder of a service built here with setupService.
    shadowOf(app).setComponentNameAndServiceForBindService(
        ComponentName(app, PlayService::class.java),
        Robolectric.setupService(PlayService::class.java).onBind(null))
}

/** A new phone with [phone] logged in against [server] (see [logIn]) and the main screen shown. */
fun loggedInMain(server: StandInServer, phone: String): ActivityController<MainActivity> {
    setUpPhone(RuntimeEnvironment.getApplication())
    EMClient.getInstance().logout(true, null)
    logIn(server, phone)
    // buildActivity makes the controller and shown() brings the activity up. The controller, not
    // the activity, is returned so the caller can tear it down.
    return Robolectric.buildActivity(MainActivity::class.java).apply { shown() }
}

/** Logs [phone] and its IM account in against [server] as the code page does. */
fun logIn(server: StandInServer, phone: String) {
    // The code request makes the server issue a code, which smsCode reads back for the log-in
    // request.
    GetValidateCodeRequest(phone).executeSync()
    val login = LoginBySMSCodeRequest(phone, server.userCenter.smsCode(phone)).executeSync() as LoginResultEntity
    val model = MJEMLoginViewModel()
    // saveLoginInfo stores the log-in as the code page would, and the wait ends when the model has
    // posted the user info.
    model.saveLoginInfo(login, phone)
    waitUntil { model.userInfoResult.value != null }
}
