/*
 * The setup is order-dependent: AppDelegate must be set before anything reads the context, and the
 * default bus must be installed before any EventBus.getDefault() call. The router table is filled
 * here by hand, mapping each route path to an activity class name and group, so routes exist only
 * after onCreate returns. Nothing registered here is ever unregistered; it all lives as long as
 * the process.
 */
package com.dradenix.mjsleep

import android.app.Application
import android.net.ConnectivityManager
import android.net.NetworkRequest
import app.api.ApiConfig
import app.core.dns.network.NetworkMonitor
import app.event.init.EventInitTask
import app.lifecycle.ActivityLifecycleHandler
import app.lifecycle.FontSizeLifecycleCallbacks
import app.lifecycle.view.NetworkStateCallback
import app.log.upload.init.StatisticsUploadInitializer
import app.net.dns.DnsPackFetcher
import app.placeholder2.MJRouter
import app.subscriber.BadgeSubscriberIndex
import app.subscriber.LoginSubscriberIndex
import app.subscriber.SceneSubscriberIndex
import app.subscriber.UserInfoSubscriberIndex
import com.dradenix.usercenter.UserInfoSettingActivity
import com.dradenix.mainmodule.msgcenter.UserMsgCenterActivity
import com.dradenix.mjemotion.login.MJEMInputSnsCodeActivity
import com.dradenix.mjemotion.login.MJEMLoginActivity
import app.placeholder2.RouteTarget
import app.subscriber.AppInfo
import app.theme.ActivityThemeCallbacks
import app.theme.DayNightThemeApplier
import camera.theme.CameraThemeApplier
import com.dradenix.preferences.ProcessPrefer
import com.dradenix.tool.DeviceTool
import com.dradenix.usercenter.UserInfoActivity
import com.dradenix.api.service.APIBGService
import com.dradenix.iapi.flutter.IFlutterEventJumpAPI
import com.dradenix.iapi.lifecycle.IMJLifecycleAPI
import com.dradenix.base.MJLifecycleAPIImpl
import com.dradenix.open.api.FlutterEventJumpAPIImpl
import com.dradenix.tool.AppDelegate
import app.subscriber.BrowserSubscriberIndex
import app.subscriber.MainSubscriberIndex
import com.hyphenate.chat.EMClient
import com.hyphenate.chat.EMOptions
import httpdns.HttpDnsManager
import httpdns.db.DnsDatabaseStore
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.EventBusException
import app.log.LogReporter

/**
 * The application: sets the shared context first, then the event bus, the IPC API registry, event
 * statistics, the IM client, the per-activity callbacks, the router and HTTP DNS.
 */
class MJApplication : Application() {

    /**
     * Runs on the main thread before any activity is created, so everything registered here is in
     * place for the first screen.
     */
    override fun onCreate() {
        super.onCreate()
        // Everything below, and most of the app, reads the context through AppDelegate.
        AppDelegate.setAppContext(this)
        // The installed version code, which requests (app_version), events and the data-usage
        // report carry.
        ProcessPrefer().setString(ProcessPrefer.KeyConstant.VERSION, DeviceTool.getVersionCode().toString())

        // The default bus is installed before anything calls EventBus.getDefault(). It can be
        // installed once per process: a later Application in the same process (a test runner
        // creates one per test) keeps the first one.
        try {
            // Indexes let the bus find subscriber methods in generated tables; a subscriber class
            // missing from them is found by reflection instead.
            EventBus.builder()
                .addIndex(MainSubscriberIndex())
                .addIndex(LoginSubscriberIndex())
                .addIndex(SceneSubscriberIndex())
                .addIndex(BadgeSubscriberIndex())
                .addIndex(UserInfoSubscriberIndex())
                .addIndex(BrowserSubscriberIndex())
                .installDefaultEventBus()
        } catch (e: EventBusException) {
            // The bus installed first stays in use; the warning only records the second attempt.
            LogReporter.warn(TAG, "default EventBus already installed")
        }

        // The IM client is set up before anything reaches TentInfoManager, which adds its
        // listeners to it.
        EMClient.getInstance().init(this, EMOptions())

        // Binds the main IPC service that registered APIs go through.
        ApiConfig.init(this, APIBGService::class.java, false)

        // Event statistics: the analytics SDK, the event writer and the 24 h upload check (the
        // writer and the check in the main process only), then the statistics upload API.
        EventInitTask(this, false, false, AppInfo.getPid(), AppDelegate.processName() ?: "").run()
        StatisticsUploadInitializer().onSubCreate()
        // The page jump that a Flutter page asks for.
        ApiConfig.registerOrQueue(IFlutterEventJumpAPI::class.java, FlutterEventJumpAPIImpl())
        // The app's foreground state, for the modules that ask for it.
        ApiConfig.registerOrQueue(IMJLifecycleAPI::class.java, MJLifecycleAPIImpl())

        // The theme is laid over each activity's theme, then its text style, before it inflates
        // its views.
        registerActivityLifecycleCallbacks(ActivityThemeCallbacks(setOf(DayNightThemeApplier(), CameraThemeApplier())))
        // FontSizeLifecycleCallbacks is an object, so its single shared instance is registered.
        registerActivityLifecycleCallbacks(FontSizeLifecycleCallbacks)
        // Counts started and stopped activities, posts ForegroundEvent on each foreground and
        // background change, and keeps the list of live activities.
        registerActivityLifecycleCallbacks(ActivityLifecycleHandler())

        // RouteRequest.navigate() without a context starts from the application.
        MJRouter.application = this
        // Each key equals the path passed in, and the group is the path's first segment:
        // "login/inputsnscode" is in group "login".
        MJRouter.instance.routes["forcequit/act"] =
            RouteTarget(ForceQuitActivity::class.java.name, "forcequit/act", "forcequit")
        MJRouter.instance.routes["mjemotion/mainActivity"] =
            RouteTarget(MainActivity::class.java.name, "mjemotion/mainActivity", "mjemotion")
        // The phone page; the code page under "login/inputsnscode" reads the number from its
        // "mobile" extra.
        MJRouter.instance.routes["login/em"] =
            RouteTarget(MJEMLoginActivity::class.java.name, "login/em", "login")
        MJRouter.instance.routes["login/inputsnscode"] =
            RouteTarget(MJEMInputSnsCodeActivity::class.java.name, "login/inputsnscode", "login")
        MJRouter.instance.routes["user/msgCenter"] =
            RouteTarget(UserMsgCenterActivity::class.java.name, "user/msgCenter", "user")
        MJRouter.instance.routes["user/userCenter"] =
            RouteTarget(UserInfoActivity::class.java.name, "user/userCenter", "user")
        MJRouter.instance.routes["user/info_setting"] =
            RouteTarget(UserInfoSettingActivity::class.java.name, "user/info_setting", "user")
        // Written fully qualified because no import brings Browser1Activity in.
        MJRouter.instance.routes["web/activity"] =
            RouteTarget(com.dradenix.webview.Browser1Activity::class.java.name, "web/activity", "web")

        // HTTP DNS: the current network (and its changes), the cache of resolved hosts, and the
        // fetcher that resolves them.
        NetworkMonitor(this)
        // Network loss and return reach the main screen's offline bar as NetworkEvent.
        getSystemService(ConnectivityManager::class.java)
            .registerNetworkCallback(NetworkRequest.Builder().build(), NetworkStateCallback.INSTANCE)
        // The store and fetcher are set on the HttpDnsManager singleton after NetworkMonitor
        // exists.
        HttpDnsManager.getInstance().store = DnsDatabaseStore(this)
        HttpDnsManager.getInstance().packFetcher = DnsPackFetcher()
    }

    companion object {
        /**
         * Tag for this class's log lines, such as the bus warning.
         */
        const val TAG = "MJApplication"
    }
}
