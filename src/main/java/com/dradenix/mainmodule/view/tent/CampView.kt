/*
 * Arranges three tent views at fixed offsets from the screen width and from this layout's bottom,
 * binds seat data to them, and forwards their clicks to an external dispatcher. bindSeats rebinds
 * the seats, re-adds the three tents and requests a layout. onMeasure measures the tents as
 * WRAP_CONTENT. onLayout places them, refreshes a looping Lottie lamp over a tent when needed, and
 * then notifies the dispatcher. The lamp is added to this layout's parent rather than to this
 * layout, so this view must sit inside a ViewGroup before layout runs.
 */
package com.dradenix.mainmodule.view.tent

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import app.huanxin.message.TentInfoManager
import app.log.LogReporter
import com.airbnb.lottie.LottieAnimationView
import com.dradenix.http.tent.bean.TentSeatsInfoResp
import com.dradenix.mainmodule.R
import com.dradenix.tool.DeviceTool

class CampView : BaseCustomLayout, TentView.OnTentClickListener {

    constructor(context: Context, set: AttributeSet?) : this(context, set, 0)
    /**
     * All three tents are configured once here: each gets a direction code, a square size from
     * dimension resources and this view as its click listener.
     */
    constructor(context: Context, set: AttributeSet?, i: Int) : super(context, set, i) {
        mTentLeft = TentViewManager.obtain(context)
        mTentTop = TentViewManager.obtain(context)
        mTentBottom = TentViewManager.obtain(context)

        mTentBottom.setDirection(0)
        mTentBottom.setWidth(DeviceTool.getDimension(R.dimen.x154).toInt())
        mTentBottom.setHeight(DeviceTool.getDimension(R.dimen.x154).toInt())

        mTentLeft.setDirection(1)
        mTentLeft.setWidth(DeviceTool.getDimension(R.dimen.x135).toInt())
        mTentLeft.setHeight(DeviceTool.getDimension(R.dimen.x135).toInt())

        mTentTop.setDirection(2)
        mTentTop.setWidth(DeviceTool.getDimension(R.dimen.x129).toInt())
        mTentTop.setHeight(DeviceTool.getDimension(R.dimen.x129).toInt())

        mTentLeft.setTentClickListener(this)
        mTentTop.setTentClickListener(this)
        mTentBottom.setTentClickListener(this)

        // Horizontal positions use the screen width rather than this layout's width, so they
        // assume the layout spans the full screen.
        mScreenWidth = DeviceTool.getScreenWidth()

        horizontalMargin = DeviceTool.getDimension(R.dimen.x19).toInt()
        bottomBaseLineMargin = DeviceTool.getDimension(R.dimen.x100).toInt()
        leftBaseLineMargin = DeviceTool.getDimension(R.dimen.x168).toInt()
        topBaseLineMargin = DeviceTool.getDimension(R.dimen.x243).toInt()
        rightMargin = DeviceTool.getDimension(R.dimen.x73).toInt()
    }

    var mTentTop: TentView
    var mTentLeft: TentView
    var mTentBottom: TentView
    var mScreenWidth: Int = 0
    var horizontalMargin = 0
    var bottomBaseLineMargin = 0
    var leftBaseLineMargin = 0
    var topBaseLineMargin = 0
    var rightMargin = 0
    /**
     * A single lamp instance is shared by all tents; its tag holds the mTentId of the tent it was
     * created for.
     */
    private var lampView: LottieAnimationView? = null
    private var clickDispatcher: TentClickDispatcher? = null
    /**
     * Overwritten with measuredHeight at the start of each onLayout.
     */
    var totalScreenHeight = 0

    fun setTentClickDispatcher(dispatcher: TentClickDispatcher?) {
        clickDispatcher = dispatcher
    }

    override fun onTentClick(tentView: TentView) {
        // Clicks are dropped while no dispatcher is set.
        clickDispatcher?.onTentClick(tentView)
    }

    /**
     * 展示小灯的动画
     */
    fun showLampAt(view: TentView) {
        // Only a tent whose isSelf is true gets the lamp.
        if(!view.isSelf) {
            return
        }
        //1. 检查是否已经ADD到其他View
        if (lampView == null) {
            lampView = LottieAnimationView(context)
            lampView!!.tag = view.mTentId
            lampView?.let {
                it.imageAssetsFolder = "lamp/images"
                it.setAnimation("lamp/data.json")
                it.repeatCount = ValueAnimator.INFINITE
            }
        }
        // An already attached lamp is stopped, detached and replaced with a fresh view tagged for
        // this tent, so the addView below does not add a view that still has a parent.
        val parent = lampView!!.parent
        if (parent != null) {
            //1.1 存在, remove & release
            lampView!!.cancelAnimation()
            lampView!!.clearAnimation()
            (parent as ViewGroup).removeView(lampView)
            lampView = null
            //1.2 确保mLampView为空，再下一次创建
            lampView = LottieAnimationView(context)
            lampView!!.tag = view.mTentId
            lampView?.let {
                it.imageAssetsFolder = "lamp/images"
                it.setAnimation("lamp/data.json")
                it.repeatCount = ValueAnimator.INFINITE
            }
        }
        // A fresh lamp has no params, so new ones sized to the tent are created; otherwise the
        // existing params are resized in place. Either way the lamp copies the tent's x and y.
        if (lampView?.layoutParams == null) {
            val lp = ViewGroup.LayoutParams(
                view.measuredWidth,
                view.measuredHeight
            )
            lampView?.x = view.x
            lampView?.y = view.y
            ((this.parent) as ViewGroup).addView(lampView, lp)
        } else {
            lampView?.layoutParams!!.width = view.measuredWidth
            lampView?.layoutParams!!.height = view.measuredHeight
            lampView?.x = view.x
            lampView?.y = view.y
            (this.parent as ViewGroup).addView(lampView!!, lampView!!.layoutParams)
        }
        lampView?.visibility = View.VISIBLE
        lampView!!.playAnimation()
        LogReporter.debug(
            "CampViewTag",
            "tentView " + view.mTentId + ", width : " + view.measuredWidth + " tentX: " + view.x + ", mLampLottieView?.x: " + lampView?.x + ", mLampLottieView?.layoutParams?.width: " + lampView?.layoutParams?.width
        )
    }

    /**
     * 绑定帐篷座位信息，并重新添加三个帐篷
     */
    fun bindSeats(resp: TentSeatsInfoResp?) {
        // Checking one tent stands in for all three. removeAllViewsInLayout skips its own
        // relayout, which the requestLayout at the end supplies.
        if (mTentLeft.parent != null) {
            removeAllViewsInLayout()
        }

        resp?.let {
            // Seats map by index: 0 to top, 1 to left, 2 to bottom, so a non-empty list must hold
            // at least three entries.
            if (it.data?.seats != null && it.data.seats.isNotEmpty()) {
                mTentTop.bindSeat(it.data.seats[0])
                mTentLeft.bindSeat(it.data.seats[1])
                mTentBottom.bindSeat(it.data.seats[2])
            } else {
                mTentTop.bindSeat(null)
                mTentLeft.bindSeat(null)
                mTentBottom.bindSeat(null)
            }
        } ?: run {
            mTentTop.bindSeat(null)
            mTentLeft.bindSeat(null)
            mTentBottom.bindSeat(null)
        }
        addView(mTentLeft)
        addView(mTentTop)
        addView(mTentBottom)
        requestLayout()
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        totalScreenHeight = measuredHeight
        // Example: screen 1080, mViewWidth 154, horizontalMargin 19 puts the bottom tent's left
        // edge at 907; with height 1920, mViewHeight 154 and margin 100 its top is 1666.
        placeView(
            mTentBottom,
            mScreenWidth - mTentBottom.mViewWidth - horizontalMargin,
            totalScreenHeight - mTentBottom.mViewHeight - bottomBaseLineMargin,
            false
        )
        placeView(
            mTentLeft, horizontalMargin, totalScreenHeight - mTentLeft.mViewHeight - leftBaseLineMargin, false
        )
        placeView(
            mTentTop, mScreenWidth - mTentTop.mViewWidth - rightMargin, totalScreenHeight - mTentTop.mViewHeight - topBaseLineMargin, false
        )
        // The lamp is rebuilt only when it is absent, tagged for a tent other than the current
        // seatNumber, or not visible. Otherwise the running animation is not restarted on every
        // layout.
        if (lampView?.tag == null || lampView?.tag as String != TentInfoManager.instance.seatNumber || lampView?.visibility != View.VISIBLE) {
            //先隐藏
            lampView?.cancelAnimation()
            lampView?.visibility = View.GONE
            // Called in this order, a later tent with isSelf true replaces the lamp of an earlier
            // one.
            showLampAt(mTentLeft)
            showLampAt(mTentTop)
            showLampAt(mTentBottom)
        }
        // Fires on every layout pass, after the tents are placed and the lamp is handled.
        clickDispatcher?.onLayoutComplete()
    }

    @SuppressLint("DrawAllocation")
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // super.onMeasure sets this layout's own size from the incoming specs before the children
        // are measured.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // One shared WRAP_CONTENT params object replaces whatever addView gave the tents, so
        // autoMeasure takes its AT_MOST branch for all three.
        val lp = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        mTentLeft.layoutParams = lp
        mTentTop.layoutParams = lp
        mTentBottom.layoutParams = lp
        autoMeasure(mTentLeft)
        autoMeasure(mTentTop)
        autoMeasure(mTentBottom)
    }

    /**
     * onLayoutComplete is called at the end of each onLayout.
     */
    interface TentClickDispatcher {
        fun onTentClick(tentView: TentView)
        fun onLayoutComplete()
    }
}
