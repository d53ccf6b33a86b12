/*
 * Hosts the app's main screen and sequences its start-up: it shows a splash fragment, records an
 * app-open event, then waits for a NetworkEventUtil bus event to start push, register the device
 * and either remove the splash or launch a tutorial whose result removes it later. Removing the
 * splash releases any cached upgrade dialog and may show a one-time scroll hint on MainFragment.
 * IM login is retried from onCreate, foreground return, logout, device registration and recovery
 * of the IM connection, and each path goes through the same guards in loginHxAccount. Network loss
 * shows a refresh bar whose visibility flag lives in MainGlobalViewModel, so fragments can read
 * it. Fragment transactions requested while the activity is stopped are held until onStart.
 */
package com.dradenix.mjsleep

import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.hyphenate.chat.EMClient
import com.igexin.sdk.PushManager
import com.dradenix.account.data.AccountProvider
import app.account.state.EnabledFlag
import app.lifecycle.AppStateListener
import com.dradenix.base.MJActivity
import app.lifecycle.BaseFragment
import app.lifecycle.SplashFragment
import app.lifecycle.event.ForegroundEvent
import app.lifecycle.event.NetworkEvent
import app.lifecycle.event.NetworkEventUtil
import app.lifecycle.view.OverlayViewHolder
import app.core.bus.EventBus
import app.dialog.type.BasicDialogType
import com.dradenix.http.tent.bean.TentConfigInfoResp
import com.dradenix.mainmodule.view.pelvidex.NetRefreshBarView
import com.dradenix.mainmodule.view.pelvidex.NetRefreshItemView
import com.dradenix.mainmodule.viewmodel.EmMainViewModel
import com.dradenix.mainmodule.viewmodel.MainEventTag
import com.dradenix.mainmodule.viewmodel.MainGlobalViewModel
import com.dradenix.mjem.fragment.MusicPlayFragment
import com.dradenix.mjemotion.huanxin.entity.HXNetStatusEvent
import app.config.GlobalConfig
import app.hint.data.ResourceIdHolder
import app.hint.view.ScrollHintFactory
import app.hint.listener.DismissListenerAdapter
import app.hint.listener.OverlayRegistry
import app.hint.listener.ViewFactory
import app.hint.listener.ViewOverlay
import com.dradenix.mjemotion.novice.preference.UserGuidePrefence
import app.tutorial.TutorialGate
import com.dradenix.mjemotion.novice.tutorial.TutorialActivity
import app.huanxin.message.TentInfoManager
import app.init.CampEventObserver
import app.init.DismissListener
import app.init.ImLoginCallback
import app.init.InteractionInfoListener
import app.init.MusicInfoObserver
import app.init.TentDialogListener
import app.update.UpdateChecker
import app.update.UpdateHolder
import com.dradenix.mjsleep.databinding.ActivityMainBinding
import com.dradenix.preferences.DefaultPrefer
import com.dradenix.preferences.ProcessPrefer
import com.dradenix.preferences.SettingNotificationPrefer
import com.dradenix.preferences.SettingPrefer
import com.dradenix.push.PushData
import push.notify.PushDispatcher
import push.notify.PushNotification
import app.push.intent.AppPushIntent
import app.push.intent.DefaultPushIntent
import app.push.intent.NativeSkipPushIntent
import app.push.sync.PushInfoSyncer
import app.register.DeviceIDManager
import app.register.RegisterTask
import com.dradenix.statistics.EVENT_TAG
import app.eventlog.EventTask
import com.dradenix.statistics.EventWriterImpl
import com.dradenix.statistics.upload.EventUploader
import com.dradenix.tool.AppDelegate
import com.dradenix.tool.DeviceTool
import app.util.EventPoster
import app.util.ToastUtils
import app.log.LogReporter
import com.dradenix.tool.thread.ThreadPriority
import com.dradenix.tool.thread.ThreadType
import com.dradenix.usercenter.viewmodule.UserInfoViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.Calendar
import java.util.concurrent.TimeUnit

/**
 * Acts as its own AppStateListener, assigned in onCreate, so onBackToForeground and
 * onForeToBackground run on app-level visibility changes; the greenrobot subscriber methods
 * receive events because useEventBus returns true.
 */
class MainActivity : MJActivity(), View.OnClickListener, AppStateListener {
    /**
     * Public so that fragments and observer classes given this activity can read
     * mIsNetRefreshBarShowing and receive MainEventTag events.
     */
    val mainGlobalViewModel: MainGlobalViewModel by viewModels()

    /**
     * ViewModelProvider(this) scopes the instance to this activity, so it outlives configuration
     * changes; it is used only for logout.
     */
    private val userInfoViewModel: UserInfoViewModel by lazy {
        ViewModelProvider(this)[UserInfoViewModel::class.java]
    }

    /**
     * Activity-scoped like the one above; it fetches tent status, exposes tentConfigInfoLiveData
     * and refreshes the IM token.
     */
    val emMainViewModel: EmMainViewModel by lazy {
        ViewModelProvider(this).get(EmMainViewModel::class.java)
    }

    /**
     * Assigned in onCreate; every fragment lookup and transaction below needs onCreate to have run
     * first.
     */
    lateinit var mFragmentMgr: FragmentManager
    /**
     * Holds the splash from onCreate until its removal is committed, and is null after that;
     * removeSplashFragment looks it up by tag again when it is null.
     */
    private var splashFragment: BaseFragment? = null
    /**
     * A splash removal built while the activity was stopped; onStart commits it and clears it.
     */
    private var pendingTransaction: FragmentTransaction? = null
    /**
     * Set in onStop and cleared in onStart; removeSplashFragment reads it to decide whether to
     * commit now or defer.
     */
    private var isStopped = false
    /**
     * Needed by registerDevice, so that method must not run before onCreate assigns this.
     */
    private lateinit var processPrefer: ProcessPrefer

    /**
     * Copied from the local flag computed in onCreate, which is true only on the run that first
     * finds the stored value 0.
     */
    private var isFirstRun = false
    /**
     * Latest upgrade event received from the bus, held until the splash is gone so its dialog does
     * not appear over the splash.
     */
    private var pendingUpgradeEvent: UpdateHolder? = null
    /**
     * Starts true and is set false at both points where the splash removal is requested;
     * eventUpgradeDialog uses it to decide whether to show the dialog at once.
     */
    private var isSplashShowing = true // 记录 SplashFragment 是否显示

    /**
     * The fragment tags let onCreate and removeSplashFragment find the splash again by tag;
     * REQUEST_CODE_ADD_AREA_FIRST_RUN is the request code passed when the tutorial is started.
     */
    companion object {
        const val TAG = "appTagMain"
        const val KEY_IS_FIRST_RUN = "is_first_run"
        const val SPLASH_FRAGMENT = "splash_fragment"
        const val MAIN_FRAGMENT = "main_fragment"
        const val MUSIC_FRAGMENT = "music_bar_fragment"
        const val REQUEST_CODE_ADD_AREA_FIRST_RUN = 0x70
    }

    /**
     * Parent job of scope; onDestroy cancels it, which cancels every coroutine launched through
     * scope.
     */
    private val job = Job()
    /**
     * Coroutines launched here start on the main thread and switch to IO only inside withContext
     * blocks.
     */
    private val scope by lazy { CoroutineScope(job + Dispatchers.Main) }

    /**
     * Order matters here: the splash is added and executed synchronously before the view models
     * are observed, and loginHxAccount runs only after the tent listener is set.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        //埋点上报打开APP
        System.currentTimeMillis()
        // Reads the IM user info on the IO dispatcher, then submits the app-open event from the
        // main thread.
        scope.launch(Dispatchers.Main) {
            //提前获取hxUserInfo
            val hxUserInfo = withContext(Dispatchers.IO) {
                AccountProvider.instance.getHxUserInfo()
            }

            // For example, userType 1 with sex 2 sends "2"; any other userType, or no user info,
            // sends "0".
            val userType =
                if (hxUserInfo != null && hxUserInfo.userType == 1) "${hxUserInfo.sex}" else "0"

            // Runs on the EVENT thread at NORMAL priority, carrying the user type under
            // key_event_params.
            EventPoster.submitTask(
                EventTask(
                    EVENT_TAG.INNO_EM_APP_OPEN_ST,
                    2,
                    Bundle(1).apply { putString("key_event_params", userType) }
                ),
                ThreadType.EVENT,
                ThreadPriority.NORMAL
            )
        }

        // The stored value 0 means the app has not run before. It is set to 1 right away, so only
        // the first launch ever sees isFirstRun true.
        val prefer = DefaultPrefer()
        val key = DefaultPrefer.KeyConstant.TEMP_KEY_IS_FIRST_RUN
        val isFirstRun = prefer.getInt(key, 0) == 0
        if (isFirstRun) {
            prefer.setInt(key, 1)
        }
        this.isFirstRun = isFirstRun
        // View binding must be inflated before setContentView; showNetRefreshBar and
        // hideNetRefreshBar later use its refreshBarView.
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Registers this activity as the foreground/background listener, so onBackToForeground and
        // onForeToBackground get called.
        mISwitchFrontAndBack = this
        mFragmentMgr = supportFragmentManager
        // A new SplashFragment is built on every onCreate, including a recreation after a
        // configuration change.
        splashFragment = SplashFragment().apply {
            val bundle = Bundle(3)
            bundle.putBoolean(KEY_IS_FIRST_RUN, true)
            arguments = bundle
        }
        // Exit animation alpha_out with no enter animation; when the splash is removed later, it
        // fades out.
        mFragmentMgr.beginTransaction().setCustomAnimations(0, R.anim.alpha_out).apply {
            // After a recreation the FragmentManager may already hold a restored splash under the
            // same tag. Removing it first keeps only one splash in android.R.id.content.
            mFragmentMgr.findFragmentByTag(SPLASH_FRAGMENT)?.let {
                if (it is SplashFragment) {
                    remove(it)
                }
            }
            // Added straight to android.R.id.content, so the splash covers the whole layout
            // inflated above.
            add(android.R.id.content, splashFragment!!, SPLASH_FRAGMENT)
        }.commitAllowingStateLoss()

        // Executes the commit at once, so the splash is attached before the rest of onCreate and
        // before any later findFragmentByTag lookups.
        mFragmentMgr.executePendingTransactions()

        processPrefer = ProcessPrefer()

        // Tent status is requested only for a logged-in account; the result arrives through
        // tentConfigInfoLiveData below.
        if (AccountProvider.instance.isLoggedIn()) {
            emMainViewModel.getUserTentStatusInfo(0)
        }

        // Observed with this activity as owner, so updates arrive only while the activity is at
        // least started.
        emMainViewModel.tentConfigInfoLiveData.observe(this, object : Observer<TentConfigInfoResp?> {
            override fun onChanged(resp: TentConfigInfoResp?) {
                // The dialog appears only for a successful response whose person status is 2. It
                // cannot be dismissed by back or an outside touch, so the user has to press the
                // negative button handled by TentDialogListener.
                if (resp != null && resp.OK() && resp.data.person.status == 2) {
                    val dialogBuilder = BasicDialogType.DialogBuilder(this@MainActivity)
                    dialogBuilder.message = getString(R.string.str_tent_overtime)
                    dialogBuilder.cancelable = false
                    dialogBuilder.canceledOnTouchOutside = false
                    dialogBuilder.iconResId = 1
                    dialogBuilder.negativeText = getString(R.string.str_i_know)
                    dialogBuilder.negativeListener = TentDialogListener(this@MainActivity)
                    dialogBuilder.show()
                }
            }
        })

        // Set before loginHxAccount so that tent info changes during the login are delivered to
        // this activity.
        TentInfoManager.instance.tentInfoChangeListener = InteractionInfoListener(this)
        // Runs the same guarded login path used on foreground and after logout; with no connection
        // it shows the network bar instead.
        loginHxAccount()

        // Both observers are bound to this activity's lifecycle and receive it as an argument.
        mainGlobalViewModel.musicInfoLiveData.observe(this, MusicInfoObserver(this))
        mainGlobalViewModel.campEventLiveData.observe(this, CampEventObserver(this))
    }

    /**
     * Commits any splash removal that was deferred while the activity was stopped.
     */
    override fun onStart() {
        super.onStart()
        isStopped = false
        // Non-null only when removeSplashFragment ran while isStopped was true.
        if (pendingTransaction != null) {
            "onStart execute PendingFragmentTransaction".run {
                LogReporter.info(TAG, this)
            }
            // commit can throw IllegalStateException if the state has already been saved. The
            // error is logged, and the splash field is then left set.
            try {
                pendingTransaction?.commit()
                mFragmentMgr.executePendingTransactions()
                splashFragment = null
            } catch (e: IllegalStateException) {
                LogReporter.errorWithStack(TAG, e)
            }
            // Cleared whether the commit worked or threw, so a failed removal is not retried here.
            pendingTransaction = null
        }
    }

    override fun onResume() {
        super.onResume()
    }

    override fun useEventBus(): Boolean {
        return true
    }

    /**
     * Set before super.onStop, so any removal requested from then on is deferred to the next
     * onStart.
     */
    override fun onStop() {
        isStopped = true
        super.onStop()
    }

    /**
     * Cancelling the job stops coroutines launched through scope; coroutines on other scopes are
     * not affected.
     */
    override fun onDestroy() {
        super.onDestroy()
        job.cancel()
    }

    /**
     * Starts playback in the music fragment when the intent carries both groupId and sourceId.
     */
    private fun playMusicFromIntent(intent: Intent) {
        // 异常流程检查入参
        val musicId = intent.getStringExtra("groupId")
        val resourceId = intent.getStringExtra("sourceId")
        // If either extra is missing or empty, nothing plays, so intents without music data pass
        // through harmlessly.
        if (TextUtils.isEmpty(musicId) || TextUtils.isEmpty(resourceId)) {
            return
        }

        // The cast assumes the layout holds a MusicPlayFragment under R.id.musicPlayFragment; if
        // the lookup returns null, the cast throws.
        val musicFragment =
            mFragmentMgr.findFragmentById(R.id.musicPlayFragment) as MusicPlayFragment
        musicFragment.playAudio(musicId!!, resourceId!!)
    }

    /**
     * Runs when the activity is already alive and gets a new intent: a forced-logout source first,
     * then music playback, then push routing.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        if (intent != null) {
            // A from extra equal to ForceQuitActivity logs the user out without a jump to the
            // login page.
            if ("ForceQuitActivity" == intent.getStringExtra("from")) {
                // 来自强制下线页面时退出登录
                userLogout(false)
            }
            // 异常流程检查入参
            playMusicFromIntent(intent)
        }
        // 处理推送消息跳转
        handlePushIntent(intent)
    }

    // 处理推送消息的过来的数据
    private fun handlePushIntent(intent: Intent?) {
        // Routes a notification tap: a push_type extra is dispatched as it is. Otherwise a
        // pushParam JSON is turned into an intent and dispatched under the push name.
        if (intent == null) {
            return
        }
        // A new dispatcher is created per call; the application context is used later to build the
        // intent.
        val pushDispatcher = PushDispatcher()
        val appContext = AppDelegate.getAppContext()
        // 1. 先处理 push_type 字段
        val pushType = intent.getStringExtra("push_type")
        "push_type:$pushType".run {
            LogReporter.info("NotifyPushManager", this)
        }
        // When push_type is present, pushParam is never read.
        if (!TextUtils.isEmpty(pushType)) {
            pushDispatcher.dispatch(pushType!!, intent)
        } else {
            // 2. 如果没有，再处理单推带过来的 push_param
            val pushParam = intent.getStringExtra("pushParam")
            "push_param:$pushParam".run {
                LogReporter.info("NotifyPushManager", this)
            }

            // An empty pushParam means the intent is not from a notification, and the method ends
            // without doing anything.
            if (!TextUtils.isEmpty(pushParam)) {
                var pushData: PushData? = null
                try {
                    // Malformed JSON is caught and logged, and pushData stays null, which leads to
                    // the failure log below.
                    pushData = Gson().fromJson(pushParam, PushData::class.java)
                } catch (e: Exception) {
                    LogReporter.errorWithStack("NotifyPushManager", e)
                }
                // Only parsed data goes on to intent building.
                if (pushData != null) {
                    val pushName = pushData.name
                    val pushIntent: PushNotification
                    // With an empty name, DefaultPushIntent is used straight away; otherwise the
                    // type resolved from the name selects the builder.
                    if (!TextUtils.isEmpty(pushData.name)) {
                        val type = pushData.getPushTypeByTag(pushData.name)
                        pushIntent =
                            when (type.ordinal) {
                                0 -> {
                                    NativeSkipPushIntent(pushData)
                                }
                                1 -> {
                                    DefaultPushIntent(pushData)
                                }
                                2 -> {
                                    AppPushIntent(pushData)
                                }
                                else -> throw NoWhenBranchMatchedException()
                            }
                    } else {
                        // The fallback for push data that has no name.
                        pushIntent = DefaultPushIntent(pushData)
                    }
                    // Both the app context and the built intent are forced non-null here, so a
                    // null from either throws.
                    val nIntent = pushIntent.buildIntent(appContext!!)!!
                    // 3. 包含了 pushParam 说明是系统通知，增加统计
                    nIntent.putExtra("system_notify", 1)
                    // The system_notify extra set just above marks this intent as coming from a
                    // system notification, so the dispatcher can count it.
                    pushDispatcher.dispatch(pushName, nIntent)
                } else {
                    LogReporter.error("NotifyPushManager", "parse push data failed")
                }
            }
        }
    }

    /**
     * Main-thread subscriber that drives the rest of start-up after the splash phase: push start,
     * device registration, launch-intent handling, and then either splash removal or the tutorial.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun closeMJSplashFragment(event: NetworkEventUtil) {
        // 注册个推
        PushManager.getInstance()
            .initialize(AppDelegate.getAppContext())

        // Needs processPrefer from onCreate, and returns early unless the main dialog was agreed.
        registerDevice()
        // Both calls use the intent that started the activity, so music and push data from the
        // launch are handled once this event arrives.
        playMusicFromIntent(intent)
        handlePushIntent(getIntent())
        // The tutorial is due only when the global flag is on and the gate agrees; otherwise the
        // splash is removed at once.
        val needTutorial =
            GlobalConfig.showTutorial && TutorialGate.SingletonHolder.INSTANCE.shouldShowTutorial()
        // The splash is removed here when no tutorial is due.
        // Otherwise the splash stays, and removal waits for the tutorial result in
        // onActivityResult.
        val isNeedShowAd = !needTutorial
        // Removal here is followed right away by any cached upgrade dialog and the scroll hint,
        // the same steps onActivityResult takes after the tutorial.
        if (isNeedShowAd) {
            removeSplashFragment()
            isSplashShowing = false
            pendingUpgradeEvent?.let {
                showUpgradeDialog(it)
                pendingUpgradeEvent = null
            }
            showUserGuide()
        } else {
            // Checks the same condition again before launching the tutorial; the splash stays
            // until the tutorial returns its result.
            val tutorialManager = TutorialGate.SingletonHolder.INSTANCE
            if (GlobalConfig.showTutorial && tutorialManager.shouldShowTutorial()) {
                val intent = Intent(this@MainActivity, TutorialActivity::class.java).apply {
                    putExtra("is_need_show_ad", true)
                }

                startActivityForResult(intent, REQUEST_CODE_ADD_AREA_FIRST_RUN)
                // Clearing the global flag stops a later NetworkEventUtil event from launching the
                // tutorial a second time.
                GlobalConfig.showTutorial = false
            }
        }
    }

    // 展示新手引导
    private fun showUserGuide() {
        // The hint is shown only when the main fragment is attached under MAIN_FRAGMENT and really
        // is a MainFragment; otherwise nothing happens.
        val mainFragment: Fragment? = mFragmentMgr.findFragmentByTag(MAIN_FRAGMENT)
        if (mainFragment != null && mainFragment is MainFragment) {
            val userGuidePreference = UserGuidePrefence()
            // HAS_SLIDE_CAMP set means the hint was already handled, so the guide is not repeated.
            if (userGuidePreference.getBoolean(
                    UserGuidePrefence.KeyConstant.HAS_SLIDE_CAMP,
                    false
                )
            ) {
                return
            }
            if (userGuidePreference.getBoolean(
                    UserGuidePrefence.KeyConstant.HAS_SLIDE_CAMP,
                    false
                )
            ) {
                return
            }

            // If the user has already scrolled, the hint is skipped and marked done. The current
            // page is posted as a ResourceIdHolder unless HAS_CLICKED_TENT is already set.
            if (mainFragment.hasScrolled) {
                // 只展示一次
                userGuidePreference.setBoolean(
                    UserGuidePrefence.KeyConstant.HAS_SLIDE_CAMP,
                    true
                )
                if (!userGuidePreference.getBoolean(
                        UserGuidePrefence.KeyConstant.HAS_CLICKED_TENT,
                        false
                    )
                ) {
                    // Posted on the project's own bus wrapper; receivers get the fragment's
                    // current page.
                    EventBus.EventBusHolder.instance.bus.post(ResourceIdHolder(mainFragment.currentPage))
                }
                return
            }
            // The dismiss callback is bound to the fragment, so closing the overlay reports back
            // to MainFragment.
            val dismissCallback = DismissListener(mainFragment)
            val userInitialOverlayList =
                OverlayRegistry.activeOverlays
            val fragment = mainFragment
            var guideOverlay: ViewOverlay? = null
            // With no view, or a fragment being removed, no overlay is built and helper is set to
            // null below.
            if (fragment.view != null && !fragment.isRemoving) {
                val userInitialFactories =
                    ArrayList<ViewFactory>()
                userInitialFactories.add(ScrollHintFactory())
                val initialOverlay = ViewOverlay().apply {
                    factories = userInitialFactories.toTypedArray()
                    listeners?.add(
                        DismissListenerAdapter(
                            dismissCallback
                        )
                    )
                }
                val rootView: View? = fragment.view
                // 正式展示
                if (rootView != null && !fragment.isRemoving && rootView is ViewGroup) {
                    val parent = rootView
                    // The overlay view is made from its factories on first use; with one factory
                    // in the list, the anchor is the view from ScrollHintFactory.
                    if (initialOverlay.anchorView == null) {
                        initialOverlay.factories.forEach {
                            initialOverlay.anchorView = it.createView(
                                LayoutInflater.from(
                                    AppDelegate.getAppContext()
                                )
                            )
                        }
                    }
                    // Attaching only when the view has no parent keeps it from being added twice,
                    // and listeners are reset only on that first attach.
                    if (initialOverlay.anchorView.parent == null) {
                        parent.addView(initialOverlay.anchorView)
                        initialOverlay.listeners?.let {
                            if (it.isNotEmpty()) {
                                it.forEach { callback ->
                                    callback?.onReset()
                                }
                            }
                        }
                    }
                }
                // The flag is saved once the overlay is built, so the hint shows only once per
                // install.
                UserGuidePrefence().setBoolean(
                    UserGuidePrefence.KeyConstant.HAS_SLIDE_CAMP,
                    true
                )
                // Registered in the shared active-overlay list, so it is tracked together with
                // other overlays.
                userInitialOverlayList.add(initialOverlay)
                guideOverlay = initialOverlay
            }
            // Gives the fragment access to the overlay; it is null when no overlay was built.
            mainFragment.helper = guideOverlay
        }
    }


    // 展示更新逻辑
    private fun showUpgradeDialog(dialogEvent: UpdateHolder) {
        // Shows the update UI from the updater the event carries, with this activity as host.
        dialogEvent.updater.showUpdate(this, null)
    }


    /**
     * Back presses go first to the music play list. While the splash is the content fragment they
     * are ignored. With no back stack the task moves to the background and the activity is not
     * finished.
     */
    override fun onBackPressed() {
        val musicFragment =
            mFragmentMgr.findFragmentById(R.id.musicPlayFragment) as MusicPlayFragment
        // A visible floating button on a shown music fragment means the play list is open, so back
        // only hides it.
        if (!musicFragment.isHidden) {
            val groupRoot = musicFragment.binding.floatingButton
            if (groupRoot != null && groupRoot.visibility == View.VISIBLE) {
                musicFragment.hidePlayList()
                return
            }
        }

        // android.R.id.content holds the splash while it shows, so this lookup tells the splash
        // phase apart from the rest.
        val currentFragment = mFragmentMgr.findFragmentById(android.R.id.content)
        if (currentFragment == null) {
            moveTaskToBack(true)
        } else if (currentFragment !is SplashFragment) {
            // With an empty back stack the app goes to the background, so the main activity stays
            // alive.
            if (mFragmentMgr.backStackEntryCount == 0) {
                moveTaskToBack(true)
            } else {
                super.onBackPressed()
            }
        }
    }

    override fun onClick(v: View) {
    }

    // 从新手引导页返回后，移除启动页并继续主界面的加载逻辑
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only resultCode is checked; requestCode is not compared with
        // REQUEST_CODE_ADD_AREA_FIRST_RUN.
        super.onActivityResult(requestCode, resultCode, data)
        when (resultCode) {
            // Result 0x00de finishes the tutorial path with the same steps as the no-tutorial
            // branch: remove the splash, show any cached upgrade, then the guide.
            0x00de -> {
                removeSplashFragment()
                isSplashShowing = false
                if (pendingUpgradeEvent != null) {
                    showUpgradeDialog(pendingUpgradeEvent!!)
                    pendingUpgradeEvent = null
                }
                showUserGuide()
            }

        }
    }


    /**
     * Removes the splash fragment, or holds the removal in pendingTransaction while the activity
     * is stopped.
     */
    private fun removeSplashFragment() {
        // Calls from any thread other than the main thread return without doing anything, because
        // fragment transactions here must run on the main thread.
        if (Looper.getMainLooper() != Looper.myLooper()) {
            return
        }
        // When the field was already cleared, for example after a recreation, the splash is looked
        // up again by its tag. A failed cast, including a null result, is caught and logged.
        if (splashFragment == null) {
            try {
                splashFragment = supportFragmentManager.findFragmentByTag(SPLASH_FRAGMENT) as BaseFragment
            } catch (e: Throwable) {
                LogReporter.errorWithThrowable(TAG, "Find splash fragment failed.", e)
            }
        }
        val splashFragment = splashFragment
        // A null, detached or already removing splash is left alone, so repeated calls do not
        // remove it twice.
        if (splashFragment != null) {
            if (!splashFragment.isDetached) {
                if (!splashFragment.isRemoving) {
                    try {
                        val fragmentTransaction = mFragmentMgr.beginTransaction().apply {
                            remove(
                                splashFragment
                            )
                        }
                        // A commit after the state is saved would throw, so while stopped the
                        // transaction is stored for onStart to commit.
                        if (isStopped) {
                            // 页面已停止，暂存 transaction，等 onStart 时再提交
                            "removeSplashFragment save pending Transaction".run {
                                LogReporter.info(
                                    TAG,
                                    this
                                )
                            }
                            // Only the latest deferred transaction is kept, and the splash field
                            // stays set until onStart commits it.
                            pendingTransaction = fragmentTransaction
                        } else {
                            // 提交当前的transaction
                            fragmentTransaction.commit()
                            // Cleared only after an immediate commit; the overlay view holder is
                            // reset at the same moment.
                            this.splashFragment = null
                            OverlayViewHolder.view = null
                        }
                    } catch (e: IllegalStateException) {
                        LogReporter.errorWithThrowable(TAG, "Remove splash fragment failed.", e)
                    }

                }
            }
        }
    }

    /**
     * 注册设备信息
     */
    private fun registerDevice() {
        // Nothing is registered or checked until the main dialog has been agreed.
        val mveDefaultPrefer: DefaultPrefer = DefaultPrefer()
        if (!mveDefaultPrefer.isMainDialogAgreed) {
            return
        }
        // When the stored process flag is set, reflection sets a static disableHooks field on a
        // class loaded by name. Any throwable, such as the class not being found, is ignored.
        val isDisableXposed: Boolean =
            ProcessPrefer().getBoolean(ProcessPrefer.KeyConstant.DISABLE_XPOSED, false)
        if (isDisableXposed) {
            try {
                val classLoader = ClassLoader.getSystemClassLoader()
                val clazz = classLoader.loadClass("de.robv.android.xposed.XposedBridge")
                val field = clazz.getDeclaredField("disableHooks")
                field.isAccessible = true
                field.set(null, true)
            } catch (ignored: Throwable) {
            }
        }
        // Without a connection, neither registration nor update checks run; onBackToForeground
        // calls this again later.
        if (!DeviceTool.isConnected()) {
            return
        }
        // The stored version is compared with the installed one; if the key is absent, the default
        // given here is used.
        val lastVersionCode: Int = processPrefer.getInt(
            ProcessPrefer.KeyConstant.APP_VERSION_CODE,
            1000001
        )
        val currentVersionCode: Int = DeviceTool.getVersionCode()
        val deviceIdProvider = DeviceIDManager
        // When no user id is stored yet, the value under UserRegisterdCode in the mojiWeatherInfo
        // preferences is used and saved through DeviceIDManager.
        var eui: String? = ProcessPrefer().getUserId()
        if (TextUtils.isEmpty(eui)) {
            eui = AppDelegate.getAppContext().getSharedPreferences("mojiWeatherInfo", 0)
                .getString("UserRegisterdCode", "")
            if (!TextUtils.isEmpty(eui)) {
                deviceIdProvider.saveRegisterResult(eui!!, System.currentTimeMillis(), "")
            }
        }
        // needCallNetWork is true only for a non-empty id other than "0"; for example "0" or ""
        // gives false.
        val isEmpty = TextUtils.isEmpty(eui)
        val hasEui = "0" != eui
        val needCallNetWork: Boolean = (hasEui && !isEmpty)
        // A registered id triggers the daily push sync right away.
        if (needCallNetWork) {
            updatePushConfigDay()
        }
        // An existing id and no version increase mean only an update check runs. For example,
        // stored 20 and installed 20 returns here, while installed 21 goes on to re-register.
        if (needCallNetWork && currentVersionCode <= lastVersionCode) {
            UpdateChecker().checkUpdate()
            return
        }
        // Once registration finishes, with either success value, this runs the daily push sync,
        // the update check and the IM login, and reports the result to the event writer.
        val listener: DeviceIDManager.RegisterCallback = object : DeviceIDManager.RegisterCallback {
            override fun onResult(success: Boolean) {
                updatePushConfigDay()
                UpdateChecker().checkUpdate()
                LogReporter.debug(TAG, "registerDevice 成功，触发登录环信游客账户方法")
                loginHxAccount()
                EventWriterImpl.getInstance().onRegisterDone(success)
                LogReporter.debug(TAG, "onRegistered UID : " + ProcessPrefer().getUserId())
            }
        }
        // The old-user flag is "1" when an id already existed, so the register task can tell
        // re-registration apart from first registration.
        DeviceIDManager.oldUserFlag = if (needCallNetWork) "1" else "0"
        EventPoster.submitNormal(RegisterTask(listener, false))
    }

    /**
     * Syncs push info at most once per day of the month. The stored value is the day of the last
     * sync, and -1 means never.
     */
    private fun updatePushConfigDay() {
        val mSettingNotificationPrefer = SettingPrefer()
        val lastUpTime: Int = mSettingNotificationPrefer.getInt(
            SettingPrefer.KeyConstant.USER_PUSH_CONFIG_TIME,
            -1
        )
        // For example, a stored 14 and today being the 15th triggers a sync and stores 15; a
        // second call on the 15th does nothing.
        val date = System.currentTimeMillis()
        val calendar: Calendar = Calendar.getInstance()
        calendar.timeInMillis = date
        val currentTime: Int = calendar.get(Calendar.DAY_OF_MONTH)
        if (currentTime != lastUpTime) {
            PushInfoSyncer().syncPushInfo()
            mSettingNotificationPrefer.putNumber(
                SettingPrefer.KeyConstant.USER_PUSH_CONFIG_TIME,
                currentTime
            )
        }
    }

    /**
     *处理 当前环信账号的状态是否为登录状态
     */
    private fun loginHxAccount() {
        // Each guard returns early, so the IM login runs only when online, with a registered user
        // id and a logged-in account.
        if (!DeviceTool.isConnected()) {
            // 展示断网提示条
            showNetRefreshBar()
            return
        }
        // The user id "0" means the device has no registration yet, so auto login is skipped.
        if (ProcessPrefer().getUserId() == "0") {
            val msg =
                "uid: " + ProcessPrefer().getUserId() + " 或者断网，不走自动登录流程"
            LogReporter.debug(TAG, msg)
            return
        }
        // Guest accounts stop here; only a logged-in account goes on to the IM checks.
        if (!AccountProvider.instance.isLoggedIn()) {
            return
        }
        // 如果已经登录过，判断环信是否登录
        LogReporter.debug(TAG, "已经登录正式账户，判断环信是否登录")
        val emClient = EMClient.getInstance()

        // When the IM client reports an earlier login, only the token age is checked; otherwise a
        // full IM login runs on IO.
        if (emClient.isLoggedInBefore) {
            LogReporter.debug(TAG, "环信已登录，加入聊天室")
            scope.launch(Dispatchers.Main) {
                val hxUserInfo = withContext(Dispatchers.IO) {
                    AccountProvider.instance.getHxUserInfo()
                }
                if (hxUserInfo == null) {
                    LogReporter.debug("appTag", "当前 AccountProvider 的 userInfo 为 null")
                    return@launch
                }
            }
            // 检查 emToken 的过期时间：已过期则退出登录，剩余不足 1 天则刷新 Token
            val expireTime =
                ProcessPrefer().getLong(ProcessPrefer.KeyConstant.EM_TOKEN_EXPIRED_TIME, 0L)
            val currentTime = System.currentTimeMillis()
            // The expiry comes from EM_TOKEN_EXPIRED_TIME and defaults to 0, so a missing value
            // counts as expired and leads to logout.
            when {
                // An expired token logs out with jumpToLogin true; eventLogout then opens the
                // login page.
                currentTime >= expireTime -> {
                    LogReporter.debug(
                        TAG,
                        "emToken 已过期，退出登录并弹框提示用户重新登录expireTime : $expireTime"
                    )
                    userLogout(true)
                }

                // For example, 12 hours left is at most one day, so a refresh is requested; 3 days
                // left matches neither branch and nothing happens.
                expireTime - currentTime <= TimeUnit.DAYS.toMillis(1) -> {
                    LogReporter.debug(TAG, "现在距离 emToken 过期时间少于等于 1 天，执行刷新 Token 请求")
                    emMainViewModel.refreshEmTokenRequest()

                }
            }
        } else {
            // Logs in with the stored IM name and password on the IO dispatcher; with no user
            // info, nothing is sent.
            LogReporter.debug(TAG, "环信未登录，走环信账户登录流程")
            CoroutineScope(Dispatchers.IO).launch {
                val hxUserInfo = AccountProvider.instance.getHxUserInfo()
                hxUserInfo?.apply {
                    TentInfoManager.instance.login(name, pwd, ImLoginCallback())
                }
            }
        }
    }

    // 退出登录，成功后通知是否需要跳转登录页
    private fun userLogout(jumpToLogin: Boolean) {
        // The logout runs through the user-info view model; on failure only an error is logged.
        userInfoViewModel.logout(object : AccountProvider.LogoutCallback {
            override fun onError(code: Int, msg: String?) {
                LogReporter.error(TAG, "退出登录失败：$msg")
            }

            // On success EnabledFlag goes out from the main thread carrying jumpToLogin;
            // eventLogout on this activity receives it.
            override fun onSuccess() {
                userInfoViewModel.viewModelScope.launch(Dispatchers.Main) {
                    EventBus.EventBusHolder.instance.bus.post(EnabledFlag(jumpToLogin))
                }
            }
        })
    }

    /**
     * Main-thread handler for the logout result; it runs the guarded login path after every
     * logout.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventLogout(event: EnabledFlag) {
        // When enabled, the login page opens 300 ms later through a post on the root view.
        if (event.enabled) {
            LogReporter.debug(TAG, "接收到退出账号 event, emToken 过期，直接跳转到登录页面")
            // 直接退出，去登录
            binding.root.postDelayed({ AccountProvider.instance.navigateToLogin(this) }, 300)
        }
        // After logout the account is normally no longer logged in, so this usually ends at the
        // isLoggedIn guard.
        loginHxAccount()
    }

    /**
     * Runs only when the foreground flag is true; background events are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventSyncClientID(appIntoBackground: ForegroundEvent) {
        if (appIntoBackground.foreground) {
            val pushInfoSyncer = PushInfoSyncer()
            val settingNotificationPrefer = SettingNotificationPrefer.getInstance()
            val lastUpTime = settingNotificationPrefer.getInt(
                SettingNotificationPrefer.KeyConstant.PREF_LAST_UP_TIME,
                0
            )
            LogReporter.info("SettingNotificationPrefer", "getLastUpTime:$lastUpTime")
            // Push info is synced when the stored day differs from today's day of month, in the
            // same way as updatePushConfigDay but with a different preference key.
            if (lastUpTime != pushInfoSyncer.getDayOfMonth()) {
                pushInfoSyncer.syncPushInfo()
            }
            // Cached event logs are uploaded on each return to the foreground.
            EventUploader.uploadEventLog()
        }
    }

    /**
     * The event is cached first so that splash removal can show it later if the splash is still
     * up.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventUpgradeDialog(updateDialogEvent: UpdateHolder) {
        pendingUpgradeEvent = updateDialogEvent // 缓存更新对象
        // With the splash gone and an updater present, the dialog appears right away.
        if (!isSplashShowing && updateDialogEvent.updater != null) {
            showUpgradeDialog(updateDialogEvent) // 展示更新弹窗
        }
    }

    /**
     * Reacts only to status 0 from the IM connection; any other status is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventHXNetChang(hxNetStatusEvent: HXNetStatusEvent) {
        when (hxNetStatusEvent.hxNetConnectionStatus) {
            0 -> {
                val msg = "环信断网恢复"
                LogReporter.info(TAG, msg)
                // The bar is hidden, and login retried, only when the bar is marked as showing;
                // otherwise the recovery is just logged.
                if (mainGlobalViewModel.mIsNetRefreshBarShowing) {
                    LogReporter.info(TAG, "隐藏网络消息bar")
                    hideNetRefreshBar()
                    loginHxAccount()
                } else {
                    LogReporter.info(TAG, "网络消息bar未展示，不处理")
                }
            }

            else -> {}
        }

    }

    /**
     * State 1 shows the refresh bar; state 0 only logs, and the bar is then hidden through the IM
     * status event or its close button.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventNetChang(netStatusEvent: NetworkEvent) {
        when (netStatusEvent.state) {
            0 -> {
                LogReporter.info(TAG, "网络连接")
            }

            // Every disconnect event calls showNetRefreshBar again.
            1 -> {
                LogReporter.info(TAG, "网络断开")
                showNetRefreshBar()
            }

            else -> {}
        }
    }

    // bar的显示与关闭
    fun showNetRefreshBar() {
        // The flag is set before MAIN_EVENT_UPDATE_MESSAGE_BAR is posted, so receivers read the
        // new state.
        mainGlobalViewModel.mIsNetRefreshBarShowing = true
        mainGlobalViewModel.postMainEvent(MainEventTag.MAIN_EVENT_UPDATE_MESSAGE_BAR)
        "展示网络消息bar，mMainGlobalViewModel.mIsNetRefreshBarShowing ${mainGlobalViewModel.mIsNetRefreshBarShowing}".run {
            LogReporter.info(TAG, this)
        }

        // Made visible before the item is added and the show animation starts.
        val refreshBar = binding.refreshBarView
        refreshBar.visibility = View.VISIBLE
        // An item from NetRefreshBarView's pool is reused when one is free; otherwise a new one is
        // created. Each call adds one more item to the bar.
        val item = (NetRefreshBarView.mViewPool.acquire() as NetRefreshItemView?
            ?: NetRefreshItemView(refreshBar.context, null, 0))
            .apply {
                setCloseListener(refreshBar)
            }
        item.setData("当前网络异常，请检查网络")
        // The item's close listener is the bar, so closing the item goes to the bar's close
        // callback set below.
        refreshBar.addView(item)
        refreshBar.animateVisibility(true)
        // Replaces any earlier callback; hideNetRefreshBar clears it.
        binding.refreshBarView.setCloseCallback(object : NetRefreshBarView.CloseListener {
            override fun onClose() {
                val isNetWorkReachable: Boolean = DeviceTool.isConnected()
                // Closing while offline shows a toast and keeps the bar.
                if (!isNetWorkReachable) {
                    ToastUtils.showResourceToast(R.string.network_unaviable)
                    return
                }
                // Online but without the IM server connection, it shows a toast and retries login,
                // and the bar stays until both checks pass.
                val isAccessServer: Boolean = TentInfoManager.instance.isConnected()
                if (!isAccessServer) {
                    ToastUtils.showResourceToast(R.string.server_error)
                    loginHxAccount()
                    return
                }
                hideNetRefreshBar()
            }
        })
    }

    /**
     * Clears the shared flag, animates the bar out and drops its close callback.
     */
    fun hideNetRefreshBar() {
        mainGlobalViewModel.mIsNetRefreshBarShowing = false
        "关闭网络消息bar，mMainGlobalViewModel.mIsNetRefreshBarShowing ${mainGlobalViewModel.mIsNetRefreshBarShowing}".run {
            LogReporter.info(TAG, this)
        }
        binding.refreshBarView.animateVisibility(false)
        binding.refreshBarView.setCloseCallback(null)
        // The update event is posted 200 ms later, so receivers see the flag as false after the
        // hide animation has begun.
        binding.refreshBarView.postDelayed(
            {
                mainGlobalViewModel.postMainEvent(MainEventTag.MAIN_EVENT_UPDATE_MESSAGE_BAR)
            }, 200
        )
    }


    /**
     * Set in onCreate; the network-bar methods and eventLogout read it, so they must not run
     * before that.
     */
    private lateinit var binding: ActivityMainBinding

    /**
     * Called through the listener assigned in onCreate when the app returns to the foreground; it
     * retries IM login and device registration.
     */
    override fun onBackToForeground() {
        "main background to foreground".run { LogReporter.info(TAG, this) }
        loginHxAccount()
        registerDevice()
    }

    /**
     * Asks Glide to trim its memory caches with level 40 when the app goes to the background.
     */
    override fun onForeToBackground() {
        Glide.get(this).trimMemory(40)
    }
}
