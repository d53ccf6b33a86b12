/*
 * Runs the main forest screen: a horizontal pager of scene pages sits under a top bar with an
 * avatar, a nickname, a tent entrance, a day/night toggle, a message button and a timer, plus a
 * scrolling message bar and an audio indicator. onCreateView inflates the binding, registers on
 * the event bus, then wires the pager, click handling and LiveData observers, handing this
 * fragment to helper classes. Player callbacks arrive through playbackListener, and bus events
 * arrive through the @Subscribe methods. currentPage is compared with seatNumber / 3 to choose
 * both the tent entrance label and what a tent click does. Every handler uses binding, so
 * registrations are tied to the view's lifetime.
 */
package com.dradenix.mjsleep

import android.animation.ObjectAnimator
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProvider
import app.account.state.EnabledFlag
import app.core.bus.EventBus
import app.tent.ui.LoginDialogHelper
import app.core.forest.event.DayNightSwitchEvent
import g.a.a.model.SlotIndex
import app.video.player.VideoManager
import app.lifecycle.BaseFragment
import app.lifecycle.event.NetworkEventUtil
import app.init.CampStateObserver
import app.init.DayModeAnimatorListener
import app.init.DialogActionListener
import app.init.FragmentRefreshRunnable
import app.init.MainEventObserver
import app.init.MainPageChangeCallback
import app.init.MaterialResObserver
import app.init.MessageBarListener
import app.init.NightModeAnimatorListener
import app.init.TentConfigObserver
import app.core.main.TranslationAnimObserver
import app.init.UserInfoObserver
import app.sleep.main.pager.MainPagerAdapter
import app.core.main.databinding.FragmentMainBinding
import audio.playback.PlaybackListener
import app.placeholder2.MJRouter
import app.eventlog.EventTask
import app.user.model.UserInfoHolder
import app.huanxin.message.TentInfoManager
import app.hint.listener.ViewOverlay
import app.dialog.type.BasicDialogType
import app.util.EventPoster
import app.util.ResourceUtils
import app.util.ToastUtils
import app.drawable.AlphaStateDrawable
import app.log.LogReporter
import app.log.FileLogger
import com.dradenix.account.data.AccountProvider
import com.dradenix.mainmodule.MainSceneFragment
import com.dradenix.mainmodule.dialog.MinutePickerDialog
import com.dradenix.mainmodule.viewmodel.EmMainViewModel
import com.dradenix.mainmodule.viewmodel.MainGlobalViewModel
import com.dradenix.mjemotion.huanxin.entity.EMHXInteractionInfo
import com.dradenix.mjemotion.huanxin.entity.EMMaterialResDownloadStatusEvent
import com.dradenix.mjmusicplaymodule.model.Music
import com.dradenix.mjmusicplaymodule.service.AudioPlayer
import com.dradenix.statistics.EVENT_TAG
import com.dradenix.tool.DeviceTool
import com.dradenix.tool.thread.ThreadPriority
import com.dradenix.tool.thread.ThreadType
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MainFragment : BaseFragment(), View.OnClickListener {

    // The player's callbacks, passed on to this fragment's handlers below.
    private val playbackListener = object : PlaybackListener {
        override fun onLyricUpdate(lyricTime: String, content: String) = onIndexChanged(lyricTime, content)
        override fun onPlayError(errorTag: AudioPlayer.PlayErrorTag) = this@MainFragment.onPlayError(errorTag)
        override fun onMusicStart(music: Music?) = onMusicChanged(music)
        override fun onTrackChanged(url: String, title: String, progress: Int) = onStateChanged(url, title, progress)
        override fun onBufferingUpdate(bufferingProgress: Int) = onAction(bufferingProgress)
        override fun onResume() = onPlayStart()
        override fun onPause() = onPlayComplete()
        override fun onSeek(progress: Int) = this@MainFragment.onSeek(progress)
    }

    companion object {
        /**
         * Starting value of currentPage, which is the first pager page.
         */
        const val DEFAULT_PAGE_INDEX = 0
    }

    /** 视图绑定 */
    lateinit var binding: FragmentMainBinding

    /** 页面索引，从0开始 */
    var currentPage = DEFAULT_PAGE_INDEX

    /** ViewPager2 适配器 */
    lateinit var mAdapter: MainPagerAdapter
    /**
     * Scoped to this fragment through ViewModelProvider(this), so it is not shared with other
     * screens; lazy creation happens on first access.
     */
    val mMainViewModel by lazy { ViewModelProvider(this).get(EmMainViewModel::class.java) }
    /**
     * Scoped to the hosting activity, so other fragments of that activity see the same timer, tent
     * and event state.
     */
    val globalViewModel by activityViewModels<MainGlobalViewModel>()
    /**
     * Built lazily with requireContext(), so the first access must happen while the fragment is
     * attached; onTentButtonClick is the only place that touches it.
     */
    val mLoginTipDialog by lazy {
        LoginDialogHelper(requireContext())
    }
    var helper: ViewOverlay? = null
    /**
     * Both alpha animations are created once and reused; callers set the duration before each
     * start.
     */
    val alpha0To1 by lazy { AlphaAnimation(0f, 1f) }
    val alpha1To0 by lazy { AlphaAnimation(1f, 0f) }
    /**
     * Captures binding.layBackToCamp at first access. binding is replaced on each onCreateView, so
     * updateBackToCampText re-targets the animator before starting it.
     */
    val mBackToCampAlphaAnim by lazy {
        ObjectAnimator.ofFloat(binding.layBackToCamp, "alpha", 0f, 1f).setDuration(300)
    }
    var isDragging = false
    var isSettling = false
    var hasScrolled = false
    var hintDismissed = false

    /**
     * Runs after onViewCreated. The initial indicator state therefore comes from onViewCreated
     * reading the player directly, and later changes come through this listener.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        AudioPlayer.AudioPlayerHolder.instance.listeners.add(playbackListener)
    }

    /** 刷新当前场景和帐篷入口，并跳转到用户所在的座位页 */
    fun locateMySeat() {
        refreshCurrentScene()
        updateTentEntrance()
        val tentManager = TentInfoManager.instance
        val userInfo = tentManager.tentUser
        if (userInfo != null && userInfo.status == 1) {
            gotoSeatPage(userInfo.seatNum.toString())
        } else {
            val lastSeatNum = tentManager.pendingCount
            if (lastSeatNum > 0) {
                gotoSeatPage(lastSeatNum.toString())
            }
        }
    }

    /**
     * Each page holds three consecutive seat numbers: "7" / 3 gives page 2, and "0" to "2" give
     * page 0. A string that is not numeric makes toInt() throw. Setting currentItem to the page
     * already shown produces no page change, so that case reloads the scene directly.
     */
    fun gotoSeatPage(seatNumber: String) {
        val gotoIndex = seatNumber.toInt() / 3
        if (currentPage != gotoIndex) {
            binding.viewPager.currentItem = gotoIndex
        } else {
            refreshCurrentScene()
        }
    }

    /**
     * Picks one of three labels. With no seat, the label is choose-tent. With a seat whose page
     * differs from currentPage, it is back-to-tent. On the seat's own page, it is leave-tent. For
     * example, seat "5" with currentPage 1 shows leave-tent. Every branch first fades the entrance
     * in if it is fully transparent.
     */
    fun updateTentEntrance() {
        val seatNumber = TentInfoManager.instance.seatNumber
        if (seatNumber.isNullOrEmpty()) {
            // 未选座
            updateBackToCampText()
            binding.tvBackToCamp.text = DeviceTool.resString(R.string.one_key_choose_tent)
            return
        }
        // 是否在自己的帐篷页
        if (currentPage != seatNumber.toInt() / 3) {
            updateBackToCampText()
            binding.tvBackToCamp.text = DeviceTool.resString(R.string.back_to_tent)
        } else {
            updateBackToCampText()
            binding.tvBackToCamp.text = DeviceTool.resString(R.string.leave_tent)
        }
    }

    /**
     * Fires on the main thread for every NetworkEventUtil post and only requests tent material
     * resources; the result is delivered to MaterialResObserver through tentMaterialResLiveData.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun closeMJSplashFragment(event: NetworkEventUtil) {
        mMainViewModel.getTentMaterialRes()
    }

    /**
     * Looks up the child fragment tagged "f" plus the page index. If nothing has that tag, or it
     * is not a MainSceneFragment, the as?/?. chain skips the reload.
     */
    fun refreshCurrentScene() {
        val mainSceneFragment =
            childFragmentManager.findFragmentByTag("f$currentPage") as? MainSceneFragment
        mainSceneFragment?.loadTentSeats()
    }

    /**
     * The bar is shown only when the list is non-empty, at least one item is unread, the user is
     * logged in and no timer is active. For example, three items that are all read keep it hidden.
     * Because of the non-empty check, the !! further down cannot meet null.
     */
    fun updateMessageBar() {
        val arrayList = TentInfoManager.instance.getInteractionList()
        fun isEmptyList(list: List<EMHXInteractionInfo>?) = list.isNullOrEmpty()

        // Null and empty lists count as all read. return@forEach ends only the current lambda
        // call, so iteration continues, but once any unread item is seen the flag stays false.
        fun isArrayListAllRead(list: List<EMHXInteractionInfo>?): Boolean {
            if (isEmptyList(list)) {
                return true
            }
            var flag = true
            list?.forEach {
                if (!it.isRead) {
                    flag = false
                    return@forEach
                }
            }
            return flag
        }

        val messageBarViable = isEmptyList(arrayList).not() &&
                isArrayListAllRead(arrayList).not() &&
                AccountProvider.instance.isLoggedIn()

        if (!messageBarViable || globalViewModel.isTimerActive) {
            // 没有未读消息时隐藏消息栏
            hideMessageBar()
        } else {
            // A hidden bar gets its data and is shown; a bar already visible only swaps its
            // messages in place, which avoids re-running the show.
            if (binding.messageBarView.visibility != View.VISIBLE) {
                binding.messageBarView.setDataAndShow(arrayList)
            } else {
                binding.messageBarView.setMessages(arrayList!!)
            }
        }
    }

    /**
     * Despite its name, this fades in the audio indicator (audioAni) over 300 ms, not the tent
     * entrance.
     */
    fun showBackToCampAnimation() {
        binding.audioAni.visibility = View.VISIBLE
        alpha0To1.duration = 300
        binding.audioAni.startAnimation(alpha0To1)
    }

    /**
     * The fade-in starts only when alpha is exactly 0, so repeated calls while the entrance is
     * visible do not restart the animation.
     */
    fun updateBackToCampText() {
        if (binding.layBackToCamp.alpha == 0f) {
            mBackToCampAlphaAnim.setTarget(binding.layBackToCamp)
            mBackToCampAlphaAnim.start()
        }
    }

    /** 显示日间模式按钮 */
    fun showDayMode() {
        binding.nightMode.visibility = View.GONE
        binding.dayMode.visibility =  View.VISIBLE
    }

    /**
     * Shows the night button and hides the day button; exactly one of the two is visible at a
     * time.
     */
    fun showNightMode() {
        binding.dayMode.visibility =  View.GONE
        binding.nightMode.visibility = View.VISIBLE
    }

    /**
     * Sets the indicator from whatever the player holds when the view is created, before
     * playbackListener is registered.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        if (AudioPlayer.AudioPlayerHolder.instance.getCurrentMusic() != null) {
            showBackToCampAnimation()
            binding.audioAni.setAudioName(AudioPlayer.AudioPlayerHolder.instance.getCurrentMusic()!!.title)
        } else {
            binding.audioAni.visibility = View.INVISIBLE
        }
    }

    /**
     * A null track hides the indicator at once and runs the 1-to-0 fade. A new track fades in only
     * if the indicator is INVISIBLE, so a track change while it is showing just updates the title.
     */
    fun onMusicChanged(music: Music?) {
        if (music == null) {
            binding.audioAni.visibility = View.INVISIBLE
            alpha1To0.duration = 300
            binding.audioAni.startAnimation(alpha1To0)
        } else {
            if (binding.audioAni.visibility == View.INVISIBLE) {
                showBackToCampAnimation()
            }
            binding.audioAni.setAudioName(music.title)
        }
    }

    fun onStateChanged(state: String, oldState: String, extra: Int) {
    }

    fun onSeek(seek: Int) {
    }

    fun onIndexChanged(current: String?, old: String?) {
    }

    fun onAction(action: Int) {
    }

    fun onPlayComplete() {
    }

    fun onPlayError(tag: AudioPlayer.PlayErrorTag) {
    }

    fun onPlayStart() {
    }

    /**
     * Undoes the two registrations that touch binding: the player listener from onActivityCreated
     * and the bus registration from onCreateView.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        AudioPlayer.AudioPlayerHolder.instance.listeners.remove(playbackListener)
        EventBus.EventBusHolder.instance.bus.unregister(this)
    }

    /**
     * VideoManager teardown runs only when the fragment itself is destroyed, not on each view
     * teardown.
     */
    override fun onDestroy() {
        super.onDestroy()
        VideoManager.onDestroy()
    }

    /** 登录成功后刷新 */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventLoginSuccess(event: UserInfoHolder) {
        // Asks the view model for the user's tent status with argument 0; this handler does
        // nothing else.
        mMainViewModel.getUserTentStatusInfo(0)
    }

    /** 退出登录后重置界面 */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventLogout(event: EnabledFlag) {
        binding.ivMainHead.setImageResource(R.drawable.bg_head_default)
        binding.tvMainNickName.text = DeviceTool.resString(R.string.click_to_login)
        // The animated dismiss is used only when the bar is visible. The entrance label is reset
        // directly rather than through updateTentEntrance.
        if (binding.messageBarView.visibility == View.VISIBLE) {
            dismissMessageBar()
        }
        // 重置帐篷入口文案
        binding.tvBackToCamp.text = DeviceTool.resString(R.string.one_key_choose_tent)
        // 更新页面组件
        refreshCurrentScene()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDownloadEmojiStatusChanged(event: EMMaterialResDownloadStatusEvent) {
        // Status 1 only logs progress and status 3 refreshes the scene and the entrance; any other
        // status is ignored.
        when (event.emMaterialResDownloadStatus.downloadStatus) {
            1 -> {
                LogReporter.info("hebinTag",
                        "下载进度${event.emMaterialResDownloadStatus.downloadProgress}")
            }
            3 -> {
                // Posting to the pager's queue runs the refresh in a later main-thread message,
                // after the current event delivery finishes.
                binding.viewPager.post(object : Runnable {
                    override fun run() {
                        refreshCurrentScene()
                        updateTentEntrance()
                    }
                })
            }
        }
    }

    /**
     * On every resume this reports the top switch event, with parameter "0" in day mode and "1" in
     * night mode.
     */
    override fun onResume() {
        super.onResume()
        if (VideoManager.resources.isDay) {
            EventPoster.submitTask(
                    EventTask(EVENT_TAG.INNO_EM_FOREST_TOP_SW, 2,
                            createBundleWithString("key_event_params",
                                    "0")
                    ), ThreadType.EVENT, ThreadPriority.NORMAL)
        } else {
            EventPoster.submitTask(
                    EventTask(EVENT_TAG.INNO_EM_FOREST_TOP_SW, 2, createBundleWithString(
                            "key_event_params",
                            "1")
                    ), ThreadType.EVENT, ThreadPriority.NORMAL)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        // binding 初始化
        binding = FragmentMainBinding.inflate(inflater, container, false)
        // Registration happens in onCreateView and unregistration happens in onDestroyView.
        // Subscribers therefore only fire while the view exists, since they touch binding.
        EventBus.EventBusHolder.instance.bus.register(this)

        // Height is converted to float before dividing, so the ratio is not truncated. For
        // example, 1920/1080 is about 1.78, which is below 1.8 and tightens the margins, while
        // 2340/1080 is about 2.17, which keeps them.
        val ratio = DeviceTool.getScreenHeight().toFloat() / DeviceTool.getScreenWidth()
        LogReporter.debug(
                "hebinTag",
                "screenHeight =  ${DeviceTool.getScreenHeight()}, w: ${DeviceTool.getScreenWidth()}, ratio: $ratio"
        )

        // 屏幕高宽比小于1.8时收紧顶部边距
        if (ratio < 1.8) {
            // The cast throws if the parent's params are not ConstraintLayout params. The params
            // are edited in place before the view is attached, so the first layout pass uses them.
            with(binding.layRightBtnArea) {
                with(layoutParams as ConstraintLayout.LayoutParams) {
                    this.topMargin = DeviceTool.getDimension(R.dimen.x10).toInt()
                }
            }

            with(binding.layHead) {
                with(layoutParams as ConstraintLayout.LayoutParams) {
                    this.topMargin = DeviceTool.getDimension(R.dimen.x20).toInt()
                }
            }
        }

        // 页面切换逻辑
        mAdapter = MainPagerAdapter(activity as MainActivity, childFragmentManager)
        // The cast fails if the host is not MainActivity. Pages are created in
        // childFragmentManager, which is where refreshCurrentScene and the message bar click
        // search for them by tag.
        binding.viewPager.adapter = mAdapter

        // 点击按钮处理逻辑
        with(binding) {
            // 头像
            ivMainHead.setOnClickListener(this@MainFragment)
            // 昵称
            tvMainNickName.setOnClickListener(this@MainFragment)
            // 分享按钮
            mainShare.setOnClickListener(this@MainFragment)
            // 回到帐篷按钮
            ivBackToCamp.setOnClickListener(this@MainFragment)
            // 帐篷文本按钮
            tvBackToCamp.setOnClickListener(this@MainFragment)
            // 消息栏
            messageBarView.setOnClickListener(this@MainFragment)
            // 日间模式按钮
            dayMode.setOnClickListener(this@MainFragment)
            // 夜间模式按钮
            nightMode.setOnClickListener(this@MainFragment)
            // 主页消息按钮
            mainMsg.setOnClickListener(this@MainFragment)
            // 倒计时按钮
            mainIvTimer.setOnClickListener(this@MainFragment)
            // 倒计时文本
            mainTvTimer.setOnClickListener(this@MainFragment)
        }

        // Sets the toggle's initial state only. After a click, toggleDayNightMode flips the flag,
        // and this class does not call showDayMode or showNightMode again itself.
        if (VideoManager.resources.isDay) {
            showDayMode()
        } else {
            showNightMode()
        }

        binding.dayMode.addAnimatorListener(DayModeAnimatorListener(this))
        binding.nightMode.addAnimatorListener(NightModeAnimatorListener(this))

        val user = AccountProvider.instance
        // The placeholder nickname applies only to a logged-in user with an empty nickname;
        // otherwise the layout's text is kept.
        if (user.isLoggedIn() && user.getNickName().isEmpty()) {
            binding.tvMainNickName.text = "请输入昵称"
        }
        binding.ivMainHead.apply {
            setBorderColor(DeviceTool.getColor(R.color.white))
            setBorderThickness(DeviceTool.getDimension(R.dimen.x2).toInt())
        }

        binding.run {
            val drawable = DeviceTool.getDrawable(R.drawable.main_white_half_round_rect)
            tvMainNickName.background = AlphaStateDrawable(drawable, 0.1f, 1, -0x1000000)
            val drawable1 = DeviceTool.getDrawable(R.drawable.white_round_rect)
            mainTvTimer.background = AlphaStateDrawable(drawable1, 0.1f, 1, -0x1000000)
            val drawable2 = DeviceTool.getDrawable(R.drawable.white_round_rect)
            tvBackToCamp.background = AlphaStateDrawable(drawable2, 0.1f, 1, -0x1000000)
            ivBackToCamp.setImageDrawable(AlphaStateDrawable(R.drawable.main_back_to_camp, 0))
            mainIvTimer.setImageDrawable(AlphaStateDrawable(R.drawable.main_timer, 0))
            mainMsg.setImageDrawable(AlphaStateDrawable(R.drawable.icon_main_msg, 0))
        }

        // 回调函数
        with(binding) {
            // Both callbacks hold this fragment and are registered on views that are rebuilt on
            // every onCreateView.
            messageBarView.setCloseCallback(MessageBarListener(this@MainFragment))
            viewPager.registerOnPageChangeCallback(MainPageChangeCallback(this@MainFragment))
        }

        // livedata 观察
        with(mMainViewModel) {
            // Observers bound to viewLifecycleOwner are removed when the view is destroyed,
            // matching binding's lifetime; each new view adds a fresh set.
            tentConfigInfoLiveData.observe(viewLifecycleOwner, TentConfigObserver(this@MainFragment))
            tentMaterialResLiveData.observe(viewLifecycleOwner,
                    MaterialResObserver(this@MainFragment))
            hxUserListLiveData.observe(viewLifecycleOwner, UserInfoObserver<Any?>(this@MainFragment))
        }

        with(globalViewModel) {
            campEventLiveData.observe(viewLifecycleOwner, CampStateObserver(this@MainFragment))
            mainEventLiveData.observe(viewLifecycleOwner, MainEventObserver(this@MainFragment))
        }

        // 刷新回到帐篷入口
        updateTentEntrance()

        globalViewModel.translationAnimEvent.observe(viewLifecycleOwner, TranslationAnimObserver(this))
        // FragmentRefreshRunnable receives this fragment and runs 800 ms later through the message
        // bar's handler.
        binding.messageBarView.postDelayed(FragmentRefreshRunnable(this), 800)
        return binding.root
    }

    /** 打开用户信息设置页面 */
    fun openUserInfoSetting() {
        MJRouter.instance
                .createRequest("user/info_setting")
                .navigate(requireContext())
    }

    /** 点击进入或离开营帐的入口 */
    fun onTentButtonClick() {
        // Checks run in order: network, then login, then seat; each failure returns early. The
        // event parameter is "0" for a logged-out click or one-key choosing, "1" for jumping to
        // the user's seat and "2" for opening the leave dialog.
        var hasNetwork = DeviceTool.isNetworkAvailable()
        if (!hasNetwork) {
            ToastUtils.showResourceToast(R.string.network_unaviable)
        }
        if (hasNetwork.not()) {
            return
        }
        if (!AccountProvider.instance.isLoggedIn()) {
            //登陆弹窗并埋点
            mLoginTipDialog.showLoginDialog()
            EventPoster.submitTask(
                    EventTask(EVENT_TAG.INNO_EM_FOREST_CLICKBUT_CK, 2,
                            createBundleWithString("key_event_params",
                                    "0")
                    ), ThreadType.EVENT, ThreadPriority.NORMAL)
            return
        }
        val seatNumber = globalViewModel.getCurrentTentId()
        // 有座位号
        if (!seatNumber.isNullOrEmpty()) {
            // 当前已在自己的帐篷页，弹出离开确认
            if (currentPage == seatNumber.toInt() / 3) {
                BasicDialogType.DialogBuilder(requireContext()).run {
                    dismissOnClick = true
                    title = "提示"
                    message = "离开帐篷，森林中的其他朋友将无法找到你，是否确定离开？"
                    positiveText = "离开"
                    negativeText = "再看看"
                    // The confirm action goes to DialogActionListener, which holds this fragment;
                    // a negative click only dismisses the dialog.
                    positiveListener = DialogActionListener(this@MainFragment)
                    show()
                }
                // 埋点被点击情况
                EventPoster.submitTask(
                        EventTask(EVENT_TAG.INNO_EM_FOREST_CLICKBUT_CK, 2, createBundleWithString(
                                "key_event_params", "2"
                        )), ThreadType.EVENT, ThreadPriority.NORMAL
                )
            } else {
                // 跳转到用户座位
                gotoSeatPage(seatNumber)
                EventPoster.submitTask(
                        EventTask(EVENT_TAG.INNO_EM_FOREST_CLICKBUT_CK, 2, createBundleWithString(
                                "key_event_params", "1"
                        )), ThreadType.EVENT, ThreadPriority.NORMAL
                )
            }
        } else {
            oneKeyChooseTent()
            EventPoster.submitTask(
                    EventTask(EVENT_TAG.INNO_EM_FOREST_CLICKBUT_CK, 2, createBundleWithString(
                            "key_event_params", "0"
                    )), ThreadType.EVENT, ThreadPriority.NORMAL
            )
        }
    }

    /**
     * A user without a nickname is sent to the info settings first; only users with a nickname
     * reach bindTent with "-2".
     */
    fun oneKeyChooseTent() {
        if (TextUtils.isEmpty(AccountProvider.instance.getNickName())) {
            openUserInfoSetting()
        } else {
            globalViewModel.bindTent("-2")
        }
    }

    /**
     * The chosen minute goes to syncTimer, whose listener writes to binding at call time, so it
     * updates whichever view is current. The event is reported when the dialog opens, not when a
     * minute is picked.
     */
    fun showTimerDialog() {
        MinutePickerDialog(viewLifecycleOwner, requireContext())
                .apply {
                    listener = object : MinutePickerDialog.MinuteListener {
                        override fun onMinuteSelected(minute: String) {
                            run {
                                globalViewModel.syncTimer(minute, object :
                                        MainGlobalViewModel.TextUpdateListener {
                                    override fun onTextUpdate(time: String) {
                                        binding.mainTvTimer.text = time
                                    }
                                })
                            }
                        }
                    }
                }.show()
        EventPoster.submitTask(
                EventTask(EVENT_TAG.INNO_EM_FOREST_TIMEPLAYBUT_CK, 1, null),
                ThreadType.EVENT,
                ThreadPriority.NORMAL
        )
    }

    fun toggleDayNightMode() {
        // The flag is flipped first so that the players and any DayNightSwitchEvent subscribers
        // read the new mode.
        VideoManager.resources.isDay = !VideoManager.resources.isDay
        VideoManager.instance.playAllPlayers()
        VideoManager.instance.playAllPlayers()
        EventBus.EventBusHolder.instance.bus.post(DayNightSwitchEvent())
    }

    /**
     * Hides immediately without animation, stopping the cycling before the bar is hidden and its
     * item views recycled; dismissMessageBar is the animated alternative.
     */
    fun hideMessageBar() {
        binding.messageBarView.run {
            stopCycle()
            visibility = View.GONE
            recycleItemViews()
        }
    }

    fun dismissMessageBar() {
        binding.messageBarView.animateVisibility(false)
    }

    /**
     * The reported code is 0 for a logged-out user, 2 for a user with a nickname and 1 for a user
     * without one. The first two open the user center, and the last opens the info settings.
     */
    fun onUserHeadClick() {
        val user = AccountProvider.instance
        if (!user.isLoggedIn()) {
            MJRouter.instance.createRequest("user/userCenter").navigate(context)
            reportProfileClick(0)
        } else if (user.getNickName().length > 0) {
            MJRouter.instance.createRequest("user/userCenter").navigate(context)
            reportProfileClick(2)
        } else {
            openUserInfoSetting()
            reportProfileClick(1)
        }
    }

    override fun onClick(view: View) {
        // Clicks that isClickAllowed rejects are dropped before any branch runs. The when matches
        // on the exact view instances from binding.
        if (ResourceUtils.isClickAllowed().not()) {
            return
        }
        when (view) {
            // 主页消息按钮
            binding.mainMsg -> {
                val user = AccountProvider.instance
                // A logged-out user goes to login, and a user with an empty nickname goes to
                // settings. Only a user who passes both checks has the bar hidden, event "1"
                // reported and the message center opened.
                if (user.isLoggedIn().not()) {
                    user.navigateToLogin(requireContext())
                    return
                } else if (user.getNickName().length == 0) {
                    openUserInfoSetting()
                    return
                }
                hideMessageBar()
                EventPoster.submitTask(
                        EventTask(
                                EVENT_TAG.INNO_EM_FOREST_MESSAGE_CK, 2, createBundleWithString(
                                "key_event_params", "1"
                        )
                        ), ThreadType.EVENT, ThreadPriority.NORMAL
                )
                MJRouter.instance.createRequest("user/msgCenter").navigate()
                return
            }
            binding.mainIvTimer -> showTimerDialog()// 倒计时
            binding.mainTvTimer -> showTimerDialog()// 倒计时
            // 消息栏
            binding.messageBarView -> {
                // 收起消息栏并打开当前场景的互动消息弹窗
                FileLogger.error("dxx", "onPelviDexClicked")
                // The animated dismiss runs first, then the current page's scene opens its
                // interaction dialog for SlotIndex(currentPage), and event "0" is reported.
                dismissMessageBar()
                (childFragmentManager.findFragmentByTag("f$currentPage") as? MainSceneFragment)
                        ?.onShowInteractMsgDialogEvent(SlotIndex(currentPage))
                EventPoster.submitTask(
                        EventTask(
                                EVENT_TAG.INNO_EM_FOREST_MESSAGE_CK, 2, createBundleWithString(
                                "key_event_params", "0"
                        )
                        ), ThreadType.EVENT, ThreadPriority.NORMAL
                )
            }

            // 回到营帐
            binding.ivBackToCamp -> onTentButtonClick()
            binding.tvBackToCamp -> onTentButtonClick()
            // 点击头像或昵称
            binding.tvMainNickName -> onUserHeadClick()
            binding.ivMainHead -> onUserHeadClick()
            // 日间模式切换按钮
            binding.dayMode -> {
                // The pressed button plays its own animation before the mode flips; both buttons
                // share the same toggle.
                binding.dayMode.playAnimation()
                toggleDayNightMode()
            }
            // 夜间模式切换按钮
            binding.nightMode -> {
                binding.nightMode.playAnimation()
                toggleDayNightMode()
            }
        }
    }

    /** 点击头像后的上报逻辑 */
    fun reportProfileClick(logic: Int) {
        // The logic code is sent as its decimal string under key_event_params.
        EventPoster.submitTask(
                EventTask(
                        EVENT_TAG.INNO_EM_FOREST_PROFILEPHOTO_CK, 2, createBundleWithString(
                        "key_event_params", logic.toString()
                )
                ), ThreadType.EVENT, ThreadPriority.NORMAL
        )
    }

    /** 构造只含一个字符串参数的埋点参数 */
    fun createBundleWithString(key: String, value: String): Bundle {
        // The capacity of 1 matches the single entry added.
        val bundle = Bundle(1)
        bundle.putString(key, value)
        return bundle
    }

    /**
     * Read-only alias of mMainViewModel; reading it creates the lazy instance if needed.
     */
    val mainViewModel: EmMainViewModel
        get() = mMainViewModel
}
