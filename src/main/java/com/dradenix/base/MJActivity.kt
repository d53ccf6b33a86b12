/*
 * Base activity that wires shared behaviour into every screen: onCreate applies the transparent
 * status bar, registers with the EventBus and binds PlayService, and onDestroy undoes the
 * registration and the binding. onResume and onPause report page start and end to MobclickAgent
 * and EventPoster, but only once DefaultPrefer says the main dialog was agreed. Foreground and
 * background state is tracked through ActivityLifePrefer: onResume marks the app active and fires
 * onBackToForeground when it was not active, while onStop compares start and stop counts and fires
 * onForeToBackground. Subclasses adjust this by overriding useEventBus, needTransparentStatusBar,
 * onServiceBound and useDefaultPendingTransition.
 */
package com.dradenix.base

import android.annotation.SuppressLint
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.content.res.Configuration
import android.media.AudioManager
import android.os.Bundle
import android.os.IBinder
import android.text.TextUtils
import android.view.MotionEvent
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import app.core.bus.EventBus
import app.eventlog.EventTask
import app.eventlog.MainAppAllPageTag
import app.lifecycle.AppStateListener
import app.locale.LocaleContextWrapper
import app.util.EventPoster
import app.log.LogReporter
import app.permission.PermissionChecker
import com.dradenix.mjmusicplaymodule.service.PlayService
import com.dradenix.preferences.ActivityLifePrefer
import com.dradenix.preferences.DefaultPrefer
import com.dradenix.tool.DeviceTool
import com.dradenix.tool.thread.ThreadPriority
import com.dradenix.tool.thread.ThreadType
import com.umeng.analytics.MobclickAgent
import org.json.JSONException
import org.json.JSONObject

/**
 * 封装Activity基类，用于本应用下Activity需要公共基本操作统一处理
 */
public open class MJActivity : AppCompatActivity(), PermissionChecker.PermissionCallback {
    /**
     * Set to true as the last step of onResume and to false as the last step of onPause.
     */
    var mIsResumed = false

    /**
     * Kept so that onDestroy unbinds the same connection object that onCreate bound; stays null
     * until onCreate runs.
     */
    private var serviceConnection: ServiceConnection? = null

    /**
     * Filled in by PlayServiceConnection once the bind completes and null before that;
     * onServiceDisconnected leaves the last value in place.
     */
    var playService: PlayService? = null
    /**
     * Reset on every onResume, so it holds the time of the latest resume rather than the
     * construction time.
     */
    var mStartTime: Long = System.currentTimeMillis()
    /**
     * Activity状态监听接口
     */
     var mISwitchFrontAndBack: AppStateListener? = null

    /**
     * Built on the first getDelegate call and returned from then on for the activity's lifetime.
     */
    private var mDelegate: AppCompatDelegate? = null

    /**
     * Only gates the eventAppEntry call on the first-create path in onResume.
     */
    var mCurrentActivityNeedEvent: Boolean = false

    val isMJActivityDestroyed: Boolean
        get() = mIsDestroyed

    /**
     * Set in onDestroy before the service is unbound and before super.onDestroy runs.
     */
    var mIsDestroyed = false

    /**
     * Receives the result of the bind started in bindService; the IBinder must be a
     * PlayService.LocalBinder or the cast throws ClassCastException.
     */
    inner class PlayServiceConnection : ServiceConnection {
        override fun onServiceConnected(
            name: ComponentName,
            service: IBinder
        ) {
            playService = (service as PlayService.LocalBinder).playService
            // Subclasses get onServiceBound only after playService has been assigned.
            onServiceBound()
        }

        override fun onServiceDisconnected(name: ComponentName) {
        }
    }

    /**
     * 重写该方法动态申请权限成功后进行处理
     *
     * @param requestCode
     * @param perms
     */
    override fun onPermissionsGranted(
        requestCode: Int,
        perms: List<String?>?
    ) {
    }

    /**
     * 重写该方法动态申请权限失败后进行处理
     *
     * @param requestCode
     * @param perms
     */
    override fun onPermissionsDenied(
        requestCode: Int,
        perms: List<String?>?
    ) {
    }

    /**
     * 权限拒绝
     */
    fun checkPermission(): Boolean {
        return false
    }

    fun checkAgreement(): Boolean {
        return true
    }

    /**
     * Hook called from onServiceConnected once playService is set; the base version does nothing.
     */
    open fun onServiceBound() {}

    private fun eventAppEntry(isStart: Boolean) {
    }

    private fun bindService() {
        //每次开启都绑定服务
        val intent = Intent()
        intent.setClass(this, PlayService::class.java)
        serviceConnection = PlayServiceConnection()
        // BIND_AUTO_CREATE starts the service if needed; the connection is stored before binding
        // so onDestroy can hand the same object to unbindService.
        bindService(intent, serviceConnection!!, BIND_AUTO_CREATE)
    }

    override fun getDelegate(): AppCompatDelegate {
        if (mDelegate == null) {
            mDelegate = AppCompatDelegate.create(this, this)
        }
        return mDelegate!!
    }

    override fun attachBaseContext(newBase: Context) {
        // Every activity context gets the application's preferred locale before the delegate
        // sees it.
        super.attachBaseContext(LocaleContextWrapper.defaultInstance.wrap(newBase))
    }

    /**
     * 应用是否在前台
     */
    public fun isAppOnForeground(): Boolean {
        // Compares counters held by ActivityLifePrefer: 3 starts against 2 stops gives true, while
        // equal counts such as 2 and 2 give false.
        val startCount = ActivityLifePrefer.getInstance().startCount
        val stopCount = ActivityLifePrefer.getInstance().stopCount
        LogReporter.info(
            TAG,
            "isAppOnForeground $startCount : $stopCount"
        )
        //开启数量大于关闭数量 应用在前台 否则在后台
        return startCount > stopCount
    }

    override fun onBackPressed() {
        // super.onBackPressed runs first, then the focused view's keyboard is hidden; an exception
        // from either step is logged instead of rethrown.
        try {
            super.onBackPressed()
            val view = currentFocus
            if (view != null) {
                DeviceTool.hideSoftInput(view)
            }
        } catch (e: Exception) {
            LogReporter.errorWithStack(TAG, e)
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        // The cached screen size is zeroed and reloaded before the superclass handles the change,
        // so DeviceTool holds the sizes for the new configuration.
        DeviceTool.screenWidth = 0
        DeviceTool.screenHeight = 0
        DeviceTool.loadScreenSize(this)
        super.onConfigurationChanged(newConfig)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (needTransparentStatusBar()) {
            DeviceTool.setTransparentStatusBar(window)
        }

        // useEventBus must return the same value here and in onDestroy, otherwise register and
        // unregister do not pair up.
        if (useEventBus()) {
            EventBus.EventBusHolder.instance.bus.register(this)
        }

        // Hardware volume keys adjust the music stream while this activity is in front.
        setVolumeControlStream(AudioManager.STREAM_MUSIC)
        //每次开启都绑定服务
        bindService()
    }

    /**
     * 是否使用 EventBus 接收订阅事件通知广播，默认不使用
     *
     * @return true 使用，false 不使用
     */
    open fun useEventBus(): Boolean {
        return false
    }

    override fun onDestroy() {
        if (useEventBus()) {
            EventBus.EventBusHolder.instance.bus.unregister(this)
        }

        mIsDestroyed = true
        // Null only when onCreate never reached bindService.
        if (serviceConnection != null) {
            unbindService(serviceConnection!!)
        }
        super.onDestroy()
    }

    public override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        val path =
            intent?.getStringExtra(WHERE)
        if (!TextUtils.isEmpty(path)) {
            TextUtils.isEmpty(intent?.getStringExtra(CALL_UP_SOURCE))
        }
    }

    /**
     * 需要监听的 Activity 页面标题，用以数据统计
     *
     * @return String
     */
    val pageTag: String?
        get() = null

    public override fun onPause() {
        super.onPause()

        // Analytics run only after the main dialog was agreed; mIsResumed is cleared either way.
        if (DefaultPrefer().isMainDialogAgreed) {
            MobclickAgent.onPause(this)
            val pageTag = this.pageTag
            if (!TextUtils.isEmpty(pageTag)) {
                // 在onPause方法中调用onPageEnd
                MobclickAgent.onPageEnd(pageTag)

                // With the single entry "exit", index 0 produces the key "property1", so the JSON
                // string sent is {"property1":"exit"}.
                val params = arrayOf("exit")
                // each parameter is stored as "property<n>", stopping at the first JSON error
                val jsonObject = JSONObject()
                for (i in params.indices) {
                    try {
                        if (params[i] != null) {
                            jsonObject.put("property" + (i + 1), params[i])
                        }
                    } catch (e: JSONException) {
                        LogReporter.errorWithStack("EventManager", e)
                        break
                    }
                }
                val bundle = Bundle(3)
                bundle.putString("key_event_params", pageTag)
                bundle.putString("key_event_json", jsonObject.toString())
                EventPoster.submitTask(
                    EventTask(
                        MainAppAllPageTag(null), 7, bundle
                    ), ThreadType.EVENT, ThreadPriority.NORMAL
                )
                LogReporter.info(
                    "EventManager",
                    "onPageEnd: $pageTag"
                )
            }
        }
        mIsResumed = false
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String?>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // After the framework call, results go to PermissionChecker with this activity as its
        // PermissionCallback, whose onPermissionsGranted and onPermissionsDenied are the
        // overridable hooks above.
        PermissionChecker.onRequestPermissionsResult(
            requestCode,
            permissions,
            grantResults,
            this
        )
    }

    /**
     * 是否需要透明状态栏，
     */
    open fun needTransparentStatusBar(): Boolean {
        return true
    }

    public override fun onResume() {
        super.onResume()
        val defaultPrefer = DefaultPrefer()
        val agreePolicy = defaultPrefer.isMainDialogAgreed
        // Mirrors onPause: same JSON and bundle layout, with "entry" instead of "exit" and
        // onPageStart instead of onPageEnd.
        if (agreePolicy) {
            MobclickAgent.onResume(this)
            val pageTag = this.pageTag
            if (!TextUtils.isEmpty(pageTag)) {
                MobclickAgent.onPageStart(pageTag)
                val params = arrayOf("entry")
                // each parameter is stored as "property<n>", stopping at the first JSON error
                val jsonObject = JSONObject()
                for (i in params.indices) {
                    try {
                        if (params[i] != null) {
                            jsonObject.put("property" + (i + 1), params[i])
                        }
                    } catch (e: JSONException) {
                        LogReporter.errorWithStack("EventManager", e)
                        break
                    }
                }
                val bundle = Bundle(3)
                bundle.putString("key_event_params", pageTag)
                bundle.putString("key_event_json", jsonObject.toString())
                EventPoster.submitTask(
                    EventTask(
                        MainAppAllPageTag(null), 7, bundle
                    ), ThreadType.EVENT, ThreadPriority.NORMAL
                )
                LogReporter.info(
                    "EventManager",
                    "onPageStart: $pageTag"
                )
            }
        }
        val preUtils = ActivityLifePrefer.getInstance()
        // A null store counts as not first create; when the flag is set, entry logging runs only
        // if mCurrentActivityNeedEvent is true, and the flag is cleared so later resumes skip this
        // block.
        if (ActivityLifePrefer.store?.isFirstCreate() ?: false) {
            if (mCurrentActivityNeedEvent) {
                eventAppEntry(true)
            }
            ActivityLifePrefer.store?.setFirstCreate(false)
            preUtils.setActivity(true)
        }

        val isActivity = ActivityLifePrefer.store?.isActivity()
        // A null or false isActivity is treated as a return from background: the app is marked
        // active, the listener gets onBackToForeground and eventAppEntry(false) runs.
        if (isActivity != true) {
            preUtils.setActivity(true)
            LogReporter.verbose(TAG, "appActiveState：程序从后台切换到前台")
            //App 从后台切换到前台
            if (mISwitchFrontAndBack != null) {
                mISwitchFrontAndBack!!.onBackToForeground()
            }
            eventAppEntry(false)
        }

        //activity 是否处于后台
        defaultPrefer.setBoolean(
            DefaultPrefer.KeyConstant.IS_APP_IN_BACKGROUND,
            false
        )

        mStartTime = System.currentTimeMillis()
        mIsResumed = true
    }

    /**
     * Hands the flags and colour straight to DeviceTool.setStatusBarStyle for this window; the
     * overload below uses true for all three flags and the transparent colour resource.
     */
    fun setStatusBarColor(isStatusBarBlack: Boolean, isTransaction: Boolean, isImmersive: Boolean, statusBarColor: Int) {
        val window = window
        DeviceTool.setStatusBarStyle(window,isStatusBarBlack, isTransaction, isImmersive, statusBarColor)
    }


    fun setStatusBarColor() {
        val window = window
        DeviceTool.setStatusBarStyle(window, true, true, true, com.dradenix.tool.R.color.transparent)
    }

    override fun onStop() {
        super.onStop()
        // Only when the start count no longer exceeds the stop count is the app treated as
        // backgrounded: it is marked inactive, the time and background flag are saved, and the
        // listener is told.
        if (!isAppOnForeground()) {
            LogReporter.debug(
                TAG,
                "appActiveState Activity 从前台进入后台"
            )
            val activityPrefer = ActivityLifePrefer.getInstance()
            activityPrefer.setActivity(false)
            DefaultPrefer().let {
                it.putNumber(DefaultPrefer.KeyConstant.TIME_FORE_TO_BACKGROUND, System.currentTimeMillis())
                it.setBoolean(DefaultPrefer.KeyConstant.IS_APP_IN_BACKGROUND, true)
            }
            if (mISwitchFrontAndBack != null) {
                mISwitchFrontAndBack!!.onForeToBackground()
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Activity.onTouchEvent receives only touches that no view consumed, so tapping empty
        // space hides the keyboard of the focused view.
        val v = currentFocus
        if (v != null) {
            DeviceTool.hideSoftInput(v)
        }
        return super.onTouchEvent(event)
    }

    open fun useDefaultPendingTransition(): Boolean = true

    /**
     * super.finish runs before the transition override so the closing animation applies to this
     * finish; subclasses opt out through useDefaultPendingTransition.
     */
    override fun finish() = run {
        super.finish()
        if (useDefaultPendingTransition()) {
            // 设置回退动画
            overridePendingTransition(
                R.anim.activity_close_left_in,
                R.anim.activity_close_left_out
            )
        }
    }

    companion object {
        const val TAG = "MJActivity"

        /**
         * CALL_UP_SOURCE and WHERE are the intent extra keys read in onNewIntent.
         */
        const val CALL_UP_SOURCE: String = "callUpSource"

        const val WHERE: String = "where"
    }
}
