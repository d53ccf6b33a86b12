/*
 * Shows one page of a camp scene: a day or night background image scaled to screen width, the tent
 * seats and, on Android P and later, a pooled video player view. The page index from the arguments
 * picks which of three background drawables and which of three player views the page uses (index
 * modulo 3), and seats are requested three per page. Lifecycle callbacks attach the player view on
 * start, pause and resume its playback, and tear down tents, bitmaps and bus registration when the
 * view is destroyed. Bus events drive a 660 ms day/night fade, open the message center and show a
 * one-time tent-click guide. TentActionInvoker reads the public view and animation fields to play
 * tent interactions.
 */
package com.dradenix.mainmodule

import android.animation.Animator
import android.animation.ObjectAnimator
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Rect
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProvider
import app.account.state.EnabledFlag
import app.core.bus.EventBus
import app.eventlog.EventTask
import app.hint.data.ResourceIdHolder
import app.hint.listener.OverlayRegistry
import app.hint.listener.ViewFactory
import app.hint.listener.ViewOverlay
import app.hint.view.TentClickHintFactory
import app.lifecycle.BaseFragment
import app.log.LogReporter
import app.log.FileLogger
import app.rennorix.CampEventObserver
import app.rennorix.CampTentClickListener
import app.rennorix.HxUserInfoObserver
import app.rennorix.PlayerViewShowRunnable
import app.rennorix.TentSeatsObserver
import app.core.forest.event.DayNightSwitchEvent
import g.a.a.model.SlotIndex
import app.placeholder2.MJRouter
import app.tent.action.TentActionPopup
import app.tent.ui.LoginDialogHelper
import app.ui.binding.TentPageBinding
import app.util.EventPoster
import app.video.player.VideoManager
import com.airbnb.lottie.LottieAnimationView
import com.google.android.exoplayer2.ui.PlayerView
import com.dradenix.mainmodule.view.tent.TentView
import com.dradenix.mainmodule.view.tent.TentViewManager
import com.dradenix.mainmodule.viewmodel.EmMainViewModel
import com.dradenix.mainmodule.viewmodel.MainGlobalViewModel
import com.dradenix.mjemotion.novice.preference.UserGuidePrefence
import com.dradenix.statistics.EVENT_TAG
import com.dradenix.tool.AppDelegate
import com.dradenix.tool.DeviceTool
import com.dradenix.tool.thread.ThreadPriority
import com.dradenix.tool.thread.ThreadType
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MainSceneFragment : BaseFragment() {

    companion object {
        /**
         * Page used when there are no arguments or they lack "page_index".
         */
        const val DEFAULT_PAGE_INDEX = 0
    }

    lateinit var binding: TentPageBinding

    var campAdapter: TentActionPopup? = null
    var tentView: TentView? = null

    /**
     * The day state at the last switch. onChangeDayNightModeEvent branches on this value rather
     * than on the current VideoManager value, and updates it afterwards, so each fade starts from
     * the mode that was on screen.
     */
    private var lastIsDay = false //用于切换天夜动画

    /**
     * The pat, hug and heart views are created by TentActionInvoker on each tap; onPause pauses
     * them and removes them from frameLayout.
     */
    var patAnimation: LottieAnimationView? = null //拍拍动画

    var hugAnimation: LottieAnimationView? = null //抱抱动画

    var heartAnimation: LottieAnimationView? = null //爱心动画

    private val mLinearInterpolator =
        LinearInterpolator() // 用于控制动画的变化速率的，匀速

    /**
     * Shared with the host activity, so every page sees the same isReady, currentIndex and event
     * LiveData.
     */
    val mainGlobalViewModel: MainGlobalViewModel by activityViewModels()

    private var pageIndex: Int = DEFAULT_PAGE_INDEX

    /**
     * Stays null until onStart attaches a pooled view, and is cleared in onDestroyView; while it
     * is null, the onPause and onResume playback calls do nothing.
     */
    var playerView: PlayerView? = null

    /**
     * Built lazily on first use, because requireContext only works once the fragment is attached.
     */
    val loginTipDialog: LoginDialogHelper by lazy {
        LoginDialogHelper(requireContext())
    }

    /**
     * Scoped to this fragment rather than the activity, so each page keeps its own seat and
     * user-info data.
     */
    private val mainViewModel: EmMainViewModel by lazy {
        ViewModelProvider(this).get(EmMainViewModel::class.java)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            pageIndex = it.getInt("page_index", DEFAULT_PAGE_INDEX)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = TentPageBinding.bind(inflater.inflate(R.layout.fragment_main_scene, container, false))
        // Only the background for the current mode is shown and decoded. The other one is set to
        // GONE with alpha 0, so a later switch can bring it in.
        if (VideoManager.resources.isDay) {
            hideNightBackground()
            showDayBackground()
            loadCampBackground(binding.topImageView)
        } else {
            showNightBackground()
            hideDayBackground()
            loadCampBackground(binding.bottomImageView)
        }

        // Tent taps go through CampTentClickListener, which is given this fragment.
        binding.campView.setTentClickDispatcher(CampTentClickListener(this@MainSceneFragment))

        return binding.frameLayout
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Seeds lastIsDay, so the first DayNightSwitchEvent fades away from the mode drawn in
        // onCreateView.
        lastIsDay = VideoManager.resources.isDay
        binding.campView.bindSeats(null)
        mainGlobalViewModel.mainEventLiveData.observe(viewLifecycleOwner, CampEventObserver(this@MainSceneFragment))

        // Paired with the unregister call in onDestroyView, so the @Subscribe handlers below get
        // main-thread events only while the view exists.
        EventBus.EventBusHolder.instance.bus.register(this)

        // 观察房客信息
        mainViewModel.tentSeatsInfoLiveData.observe(viewLifecycleOwner, TentSeatsObserver<Any>(this@MainSceneFragment))

        // 观察环信用户信息
        mainViewModel.hxUserInfoLiveData.observe(viewLifecycleOwner, HxUserInfoObserver<Any>(this@MainSceneFragment))
    }

    /**
     * 帐篷点击埋点
     */
    fun reportTentClick(value: Int) {
        LogReporter.debug("hebinTag", "valueTag $value")
        // The tent value goes as a string under "key_event_params" and is handed to EventPoster as
        // an EVENT-type task at NORMAL priority, not logged inline.
        val bundle = Bundle(1)
        bundle.putString("key_event_params", value.toString())
        EventPoster.submitTask(
            EventTask(EVENT_TAG.INNO_EM_FOREST_TENT_CK, 2, bundle),
            ThreadType.EVENT,
            ThreadPriority.NORMAL
        )
    }

    private fun hideDayBackground() {
        binding.topImageView.visibility = View.GONE
        // Alpha is reset along with visibility, so showDayBackground has to restore both before
        // the image can be seen again.
        binding.topImageView.alpha = 0f
    }

    private fun hideNightBackground() {
        binding.bottomImageView.visibility = View.GONE
        binding.bottomImageView.alpha = 0f
    }

    /**
     * 加载房客信息
     */
    fun loadTentSeats() {
        // Three seats per page: page 0 asks for offset 0, and page 2 asks for offset 6, each with
        // a count of 3.
        val seatOffset = pageIndex * 3 // 获取页码，下标从0开始
        mainViewModel.getTentSeatsInfo(seatOffset, 3)
    }

    /**
     * 加载帐篷背景
     */
    private fun loadCampBackground(view: ImageView) {
        val time = System.currentTimeMillis()
        val resources = VideoManager.resources
        // The drawable list is picked by the current mode and indexed by pageIndex % 3, so page 4
        // uses entry 1.
        val tentId = if (resources.isDay) {
            resources.dayDrawableIds
        } else {
            resources.nightDrawableIds
        }[pageIndex % 3]
        // Decoded bitmaps are cached in VideoManager.resources.currentBitmaps, keyed by resource
        // id, so pages and mode switches that reuse a drawable skip decoding.
        var bitmap = resources.currentBitmaps[tentId]
        if (bitmap != null) {
            fitBitmapToView(bitmap, view)
        } else {
            bitmap = try {
                // The raw resource is decoded at full size with no BitmapFactory options.
                val inputStream = DeviceTool.appContext.resources.openRawResource(tentId)
                BitmapFactory.decodeStream(inputStream, null, null)
            } catch (e: Exception) {
                LogReporter.errorWithStack("DeviceTool", e)
                null
            }
            fitBitmapToView(bitmap!!, view)
            // Cached after fitting, so the next call for this id takes the fast branch above.
            VideoManager.resources.currentBitmaps[tentId] = bitmap
            LogReporter.debug("hebinTagImag", "适配图片到展示的耗时：${System.currentTimeMillis() - time}")
        }
    }


    /**
     * 根据图标实际大小适配ImageView
     */
    private fun fitBitmapToView(bitmap: Bitmap, view: ImageView) {
        val originalHeight = bitmap.height
        val originalWidth = bitmap.width
        val layoutParams = view.layoutParams as FrameLayout.LayoutParams
        layoutParams.gravity = Gravity.BOTTOM
        // Scales to screen width and keeps the aspect ratio, anchored to the bottom. For example,
        // a 1080×1920 bitmap on a 1440 px wide screen gives a ratio of about 1.333 and a height of
        // 2560. The view's parent must use FrameLayout.LayoutParams for the cast above.
        val widthRatio = DeviceTool.getScreenWidth().toFloat() / originalWidth
        layoutParams.width = DeviceTool.getScreenWidth()
        layoutParams.height = (originalHeight * widthRatio).toInt()
        view.setImageBitmap(bitmap)
    }


    private fun showDayBackground() {
        binding.topImageView.visibility = View.VISIBLE
        binding.topImageView.alpha = 1f
    }

    private fun showNightBackground() {
        binding.bottomImageView.alpha = 1f
        binding.bottomImageView.visibility = View.VISIBLE
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.EventBusHolder.instance.bus.unregister(this)
        with(TentViewManager) {
            val campView = binding.campView
            // Children are removed one at a time from index 0, so each TentView is detached before
            // it goes back to TentViewManager's pool. Other child views are only removed.
            while (campView.childCount > 0) {
                val view = campView.getChildAt(0)
                campView.removeView(view)
                if (view is TentView) {
                    viewPool.value.release(view)
                }
            }
        }
        // Only the image views let go of the bitmaps; the copies in currentBitmaps stay cached.
        binding.topImageView.setImageBitmap(null)
        binding.bottomImageView.setImageBitmap(null)
        // Detaches the pooled player view, so another page's onStart can add it to its own
        // container.
        binding.containerLayout.removeAllViews()

        binding.campView.apply {
            mTentBottom.tentClickListener = null
            mTentTop.tentClickListener = null
            mTentLeft.tentClickListener = null
            removeAllViews()
        }

        // Cleared so that later lifecycle calls do not control a player view this page no longer
        // holds.
        playerView = null
    }


    /**
     * 请求用户信息
     */
    fun fetchUserInfo(view: TentView) {
        // Nothing is requested when the tent has no user info. Results come back through
        // hxUserInfoLiveData, which HxUserInfoObserver watches from onViewCreated.
        val tentUserInfo = view.getTentUserInfo()
        if (tentUserInfo != null) {
            mainViewModel.getUserInfo(tentUserInfo.snsId, tentUserInfo.hx)
        }
    }

    override fun onPause() {
        super.onPause()
        LogReporter.debug("hebinTag", "onPause mCurPageIndex = $pageIndex")
        // Pauses only a player that is playing. The interaction animations are then paused and
        // detached from frameLayout.
        playerView?.player?.apply {
            if (isPlaying) {
                pause()
            }
        }
        patAnimation?.pauseAnimation()
        if (patAnimation?.parent != null) {
            binding.frameLayout.removeView(patAnimation)
        }
        hugAnimation?.pauseAnimation()
        if (hugAnimation?.parent != null) {
            binding.frameLayout.removeView(hugAnimation)
        }
        heartAnimation?.pauseAnimation()
        if (heartAnimation?.parent != null) {
            binding.frameLayout.removeView(heartAnimation)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventLogout(event: EnabledFlag) {
        mainGlobalViewModel.loginOut()
    }

    override fun onResume() {
        super.onResume()
        LogReporter.debug("hebinTag", "onResume mCurPageIndex = $pageIndex")
        // Resumes only a player that is not already playing.
        playerView?.player?.apply {
            if (!isPlaying) {
                play()
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Video is used only on Android P and later; below that, the backgrounds are the static
        // images alone.
        if (!DeviceTool.isBelowAndroidP()) {
            // Once the shared model is ready, only the current page takes a player view. Other
            // pages return here and keep whatever playerView they already had.
            if (mainGlobalViewModel.isReady) {
                if (pageIndex != mainGlobalViewModel.currentIndex) {
                    return
                }
            }
            // Player views are pooled in VideoManager and indexed like the backgrounds. A view
            // still attached to another page is removed first, because a view can have only one
            // parent; that parent is cast to FrameLayout.
            playerView = VideoManager.playerViews[pageIndex % 3]
            if (playerView?.parent != null) {
                (playerView?.parent as FrameLayout).removeView(playerView)
            }
            playerView?.let { binding.containerLayout.addView(it) }
        }
    }

    /**
     * 收到此事件就代表要切换天夜了~
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onChangeDayNightModeEvent(event: DayNightSwitchEvent) {
        // Hides the video container for the fade; restartPlayer later posts PlayerViewShowRunnable
        // after 200 ms.
        if (!DeviceTool.isBelowAndroidP()) {
            binding.containerLayout.visibility = View.INVISIBLE
        }
        LogReporter.debug("hebinTag", "【mLastMode : " + lastIsDay + "】 【MJVideoManager.isDay: " + VideoManager.resources.isDay + "】" + " index : " + pageIndex)
        // Day to night: the night image is shown beneath the day image, which fades from 1 to 0
        // over 660 ms, then HideDayListener runs. Night to day: the day image is shown and faded
        // from 0 to 1 over the night image, then HideNightListener runs.
        if (lastIsDay) {
            showNightBackground()
            loadCampBackground(binding.bottomImageView)
            ObjectAnimator.ofFloat(
                binding.topImageView,
                View.ALPHA.name,
                1f,
                0f
            ).apply {
                duration = 660
                interpolator = mLinearInterpolator
                addListener(HideDayListener())
            }.start()
        } else {
            showDayBackground()
            loadCampBackground(binding.topImageView)
            ObjectAnimator.ofFloat(
                binding.topImageView,
                View.ALPHA.name,
                0f,
                1f
            ).apply {
                duration = 660
                interpolator = mLinearInterpolator
                addListener(HideNightListener())
            }.start()
        }
        // Read after the animation starts, so the next event branches on the mode just switched
        // to.
        lastIsDay = VideoManager.resources.isDay
    }


    //白天的动画监听器
    inner class HideDayListener : Animator.AnimatorListener {

        override fun onAnimationStart(animator: Animator) {
        }

        /**
         * Below P, the faded-out day image is set to GONE. On P and later, the image is left alone
         * and the video player is restarted instead.
         */
        override fun onAnimationEnd(animator: Animator) {
            if (DeviceTool.isBelowAndroidP()) {
                hideDayBackground()
            } else {
                restartPlayer(this@MainSceneFragment)
            }
        }

        override fun onAnimationCancel(animator: Animator) {
        }

        override fun onAnimationRepeat(animator: Animator) {
        }
    }

    //夜晚的动画监听器
    inner class HideNightListener : Animator.AnimatorListener {

        override fun onAnimationStart(animator: Animator) {
        }

        /**
         * Mirror of HideDayListener: below P the night image is hidden, otherwise the player is
         * restarted.
         */
        override fun onAnimationEnd(animator: Animator) {
            LogReporter.debug("hebinTagDayNight", "进入白天 onAnimationEnd -> hideNight()")
            if (DeviceTool.isBelowAndroidP()) {
                hideNightBackground()
            } else {
                restartPlayer(this@MainSceneFragment)
            }
        }

        override fun onAnimationCancel(animator: Animator) {
        }

        override fun onAnimationRepeat(animator: Animator) {
        }
    }

    /**
     * 收到此事件就打开聊天列表~
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onShowInteractMsgDialogEvent(holder: SlotIndex) {
        FileLogger.error("dxx", "onShowInteractMsgDialogEvent")
        // Opens the "user/msgCenter" route through MJRouter.
        MJRouter.instance.createRequest("user/msgCenter").navigate()
    }

    /**
     * 帐篷指导
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onShowTentClickGuideEvent(resourceId: ResourceIdHolder) {
        // Only the page whose index equals the event value shows the guide. The 100 ms post on
        // campView gives the tents a chance to lay out before their visible rectangles are read.
        if (pageIndex == resourceId.value) {
            LogReporter.debug("hebinTag", "onShowTentClickGuideEvent showTentClickGuideView")
            binding.campView.postDelayed({
                showTentClickGuideView()
            }, 100)
        }

    }

    private fun showTentClickGuideView() {
        // Filled with screen coordinates of the first tent with an occupied seat.
        val rect = Rect()
        // 引导区域依次取底部、顶部、左侧帐篷，都为空时取底部帐篷
        if (!binding.campView.mTentBottom.isEmptySeat()) {
            binding.campView.mTentBottom.getGlobalVisibleRect(rect)
        } else if (!binding.campView.mTentTop.isEmptySeat()) {
            binding.campView.mTentTop.getGlobalVisibleRect(rect)
        } else if (!binding.campView.mTentLeft.isEmptySeat()) {
            binding.campView.mTentLeft.getGlobalVisibleRect(rect)
        } else {
            binding.campView.mTentBottom.getGlobalVisibleRect(rect)
        }
        val activity = requireActivity()
        if (!activity.isFinishing) {
            val preference = UserGuidePrefence()
            // The guide is shown once: right after this block, HAS_CLICKED_TENT is set to true, so
            // later events skip it.
            if (!preference.getBoolean(UserGuidePrefence.KeyConstant.HAS_CLICKED_TENT, false)) {
                val guideFactories = ArrayList<ViewFactory>()
                guideFactories.add(TentClickHintFactory())
                val overlay = ViewOverlay()
                overlay.factories = guideFactories.toTypedArray()
                if (!activity.isFinishing) {
                    val content = activity.findViewById<ViewGroup>(android.R.id.content)
                    if (overlay.anchorView == null) {
                        // Each factory's view overwrites anchorView, so the last factory wins;
                        // only TentClickHintFactory is in the list.
                        for (factory in overlay.factories) {
                            overlay.anchorView = factory.createView(LayoutInflater.from(AppDelegate.getAppContext()))
                        }
                    }
                    val guideView = overlay.anchorView!!
                    if (guideView.parent == null) {
                        // The guide is wrapped in a new RelativeLayout, sized to the tent
                        // rectangle and moved to its top-left corner. For example, a rect of (100,
                        // 800, 500, 1200) gives a 400×400 view at x=100, y=800. The wrapper goes
                        // into android.R.id.content, and the overlay receives its touches.
                        val guideLayout = RelativeLayout(activity)
                        guideLayout.addView(guideView, rect.right - rect.left, rect.bottom - rect.top)
                        guideView.x = rect.left.toFloat()
                        guideView.y = rect.top.toFloat()
                        guideLayout.setOnTouchListener(overlay)
                        content.addView(guideLayout)
                        val listeners = overlay.listeners
                        // Overlay listeners are reset only after the guide view has been attached.
                        if (listeners != null && !listeners.isEmpty()) {
                            for (listener in listeners) {
                                listener?.onReset()
                            }
                        }
                    }
                }
                UserGuidePrefence().setBoolean(UserGuidePrefence.KeyConstant.HAS_CLICKED_TENT, true)
                // The overlay is registered in OverlayRegistry.activeOverlays once the preference
                // is set.
                OverlayRegistry.activeOverlays.add(overlay)
            }
        }
    }
}

/**
 * Takes the fragment as both receiver and argument. On P and later it resumes a paused player,
 * seeks to 0 and, after 200 ms, posts PlayerViewShowRunnable on containerLayout, which
 * onChangeDayNightModeEvent made INVISIBLE.
 */
fun MainSceneFragment.restartPlayer(mainSceneFragment: MainSceneFragment) {
    if (!DeviceTool.isBelowAndroidP()) {
        playerView?.apply {
            player?.apply {
                if (!isPlaying()) {
                    play()
                }
            }
        }
            ?.player?.seekTo(0)
        binding.containerLayout.postDelayed(PlayerViewShowRunnable(mainSceneFragment), 200)
    }
}
