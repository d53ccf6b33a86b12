/*
 * Floats praise icons from the bottom-right corner of this layout toward random points. Each icon
 * follows a random cubic Bezier path while it fades out and grows. spawnImage takes a
 * BezierImageView from a view pool or creates one, adds it as a child, and starts both a
 * fade-and-scale animation and a position animator. When its position animator ends, the view
 * removes itself and goes back to the pool. PointF objects are shared through a second pool by
 * spawnImage, the evaluator and the update listener. The width and height come from onSizeChanged,
 * so spawnImage needs the layout to have a size first.
 */
package com.dradenix.praise

import android.animation.Animator
import android.animation.Animator.AnimatorListener
import android.animation.TypeEvaluator
import android.animation.ValueAnimator
import android.animation.ValueAnimator.AnimatorUpdateListener
import android.content.Context
import android.graphics.PointF
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.os.Vibrator
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityEvent
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.view.animation.Interpolator
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.util.Pools
import com.dradenix.imageview.MJImageView
import com.dradenix.widget.R
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers
import java.util.Random

class PraiseFloatView : FrameLayout {

    private val icon: Drawable?
    private var width: Int = 0
    private var height: Int = 0
    private val random: Random = Random()
    /**
     * Holds at most 24 idle bubbles. A view released while the pool is full is not kept.
     */
    private val mViewPool: Pools.SimplePool<BezierImageView> = Pools.SimplePool<BezierImageView>(24)
    /**
     * Recycles PointF objects: evaluate acquires one on every frame and onAnimationUpdate releases
     * it. Up to 12 idle points are kept.
     */
    private val mPointFPool: Pools.Pool<PointF> = Pools.SimplePool<PointF>(12)
    private val interpolator: LinearInterpolator = LinearInterpolator()
    /**
     * These are the candidate easing curves for the path animator. The linear one is also used on
     * its own for the fade-and-scale animation.
     */
    private val interpolators = arrayOf<Interpolator>(
        interpolator,
        AccelerateInterpolator(),
        DecelerateInterpolator(),
        AccelerateDecelerateInterpolator()
    )

    /**
     * Starting scale, in the range [0.8, 1.0).
     */
    private val mRandomScale: Float
        get() = (random.nextFloat() * 0.2f + 0.8f).coerceIn(0f, 1f)

    /**
     * Final scale, in the range [1.0, 1.8).
     */
    private val mRandomEndScale: Float
        get() = (random.nextFloat() * 0.8f + 1f).coerceIn(1f, 1.8f)

    /**
     * Starting alpha, in the range [0.6, 1.0). The bubble then fades to 0.
     */
    private val mRandomAlpha: Float
        get() = (random.nextFloat() * 0.4f + 0.6f).coerceIn(0f, 1f)
    private val mRandomInterpolator: Interpolator
        get() = interpolators[random.nextInt(interpolators.size)]
    /**
     * nextInt(3) gives 0, 1 or 2, so the tilt is -30, 0 or 30 degrees.
     */
    private val mRandomRotation: Int
        get() = (random.nextInt(3) - 1) * 30

    fun spawnImage() {
        // A pooled view keeps its old settings, so its pool links, image and params are all set
        // again below.
        val image = mViewPool.acquire() ?: BezierImageView(context)
        image.mViewPool = mViewPool
        image.mPointFPool = mPointFPool
        image.scaleType = ImageView.ScaleType.FIT_XY
        image.setImageDrawable(icon)
        // Every bubble gets the one layoutParams object declared further down, which is 0 by 0
        // with bottom-end gravity.
        image.layoutParams = layoutParams
        addView(image)

        image.alpha = mRandomAlpha
        val scale = mRandomScale
        image.scaleX = scale
        image.scaleY = scale
        image.rotation = mRandomRotation.toFloat()
        val endScale = mRandomEndScale
        // Fade and growth run linearly for 1000 ms, which is shorter than the 1200 ms path
        // animator. A bubble is therefore fully transparent before it stops moving and is removed.
        image.animate()
            .alpha(0f)
            .scaleX(endScale).scaleY(endScale)
            .setDuration(1000).setInterpolator(interpolator).start()
        // The start point is the bottom-right corner minus the margins of the shared params, which
        // are left at 0 here.
        val startX = (width - layoutParams.rightMargin - 0).toFloat()
        val startY = (height - layoutParams.bottomMargin - 0).toFloat()
        // nextInt throws for a bound of 0. Width must therefore be positive, and height must be at
        // least 2 for the halved bound below.
        val endX = random.nextInt(width)
        // End points on the right half are kept in the upper half of the height. For example,
        // width 1000 and endX 700 give endY in [0, height/2).
        val endY = if (endX > width / 2f) random.nextInt(height / 2) else random.nextInt(height)
        // Control point 1 is placed one range further right and down than control point 2, which
        // bends the path.
        randomizePoint(image.mPointF1, 1, endX, endY)
        randomizePoint(image.mPointF2, 0, endX, endY)

        // The two endpoints are taken from the same pool as the per-frame points.
        val start = mPointFPool.acquire() ?: PointF()
        start.set(startX, startY)
        val end = mPointFPool.acquire() ?: PointF()
        end.set(endX.toFloat(), endY.toFloat())
        val animator = image.mAnimator
        animator.cancel()
        animator.setObjectValues(start, end)
        animator.interpolator = mRandomInterpolator
        animator.start()
    }

    /**
     * Each coordinate is the end point, plus dir times a range, plus a random offset below one
     * range. A range is half the distance from the end point to the right or bottom edge, and at
     * least 1. For width 1000 and endX 400, xRange is 300, so x falls in [700, 1000) with dir 1
     * and in [400, 700) with dir 0.
     */
    private fun randomizePoint(point: PointF, dir: Int, endX: Int, endY: Int) {
        val xRange = Math.max((width - endX) / 2, 1)
        point.x =
            endX.toFloat() + dir * xRange + random.nextInt(xRange)
        val yRange = Math.max((height - endY) / 2, 1)
        point.y =
            endY.toFloat() + dir * yRange + random.nextInt(yRange)
    }

    private val vibrator by lazy {
        this.context.getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator
    }

    private val mVibrator: Vibrator?
        get() = vibrator

    constructor(context: Context, attrs: AttributeSet? = null) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
            : super(context, attrs, defStyleAttr) {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.PraiseFloatView)

        icon = typedArray.getDrawable(R.styleable.PraiseFloatView_pf_icon)
        typedArray.recycle()
    }

    private val layoutParams = FrameLayout.LayoutParams(0, 0).apply {
        gravity = Gravity.BOTTOM or Gravity.END
    }

    private val rectF = Rect()
    /**
     * Stores the size that spawnImage uses for the start point and the random bounds.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        width = w
        height = h
    }

    /**
     * These overrides return false or do nothing, so accessibility events from this layout and its
     * children are not passed up the hierarchy.
     */
    override fun requestSendAccessibilityEvent(child: View?, event: AccessibilityEvent?): Boolean {
        return false
    }

    override fun sendAccessibilityEvent(eventType: Int) {

    }

    override fun notifySubtreeAccessibilityStateChanged(
        child: View?,
        source: View,
        changeType: Int
    ) {
    }

    override fun sendAccessibilityEventUnchecked(event: AccessibilityEvent?) {

    }

    override fun onRequestSendAccessibilityEvent(child: View?, event: AccessibilityEvent?): Boolean {
        return false
    }

    // Vibrates off the main thread
    private fun vibrate() {
        GlobalScope.launch(Dispatchers.IO) {
            mVibrator?.vibrate(40)
        }
    }

    private val vibrateTask: Runnable = object : Runnable {
        override fun run() {
            spawnImage()
            spawnImage()
            vibrate()
            postDelayed(this, 90) //后续震动间隔
        }
    }

    /**
     * Each bubble is its own path evaluator, frame listener and end listener, so one object moves
     * itself and then returns itself to the pool.
     */
    class BezierImageView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
    ) : MJImageView(context, attrs, defStyle), TypeEvaluator<PointF>, AnimatorUpdateListener,
        AnimatorListener {
        var mViewPool: Pools.Pool<BezierImageView>? = null
        var mPointFPool: Pools.Pool<PointF>? = null
        val mPointF1 = PointF()
        val mPointF2 = PointF()
        val mAnimator: ValueAnimator

        override fun sendAccessibilityEvent(eventType: Int) {

        }

        override fun sendAccessibilityEventUnchecked(event: AccessibilityEvent?) {

        }

        init {
            // The initial PointF only gives ofObject a value. spawnImage replaces it with
            // setObjectValues before each start.
            mAnimator = ValueAnimator.ofObject(this, PointF()).apply {
                addUpdateListener(this@BezierImageView)
                setTarget(this@BezierImageView)
                duration = 1200
                addListener(this@BezierImageView)
            }
        }

        /**
         * Computes a cubic Bezier curve from startValue through mPointF1 and mPointF2 to endValue.
         * At time 0.5 the four weights are 0.125, 0.375, 0.375 and 0.125. The result point comes
         * from the pool, and onAnimationUpdate releases it.
         */
        override fun evaluate(time: Float, startValue: PointF, endValue: PointF): PointF {
            val point = mPointFPool?.acquire() ?: PointF()
            val leftTime = (1 - time)
            point.x =
                startValue.x * (leftTime * leftTime * leftTime) + 3 * mPointF1.x * (leftTime * leftTime) * time + 3 * mPointF2.x * (leftTime) * (time * time) + endValue.x * (time * time * time)
            point.y =
                startValue.y * (leftTime * leftTime * leftTime) + 3 * mPointF1.y * (leftTime * leftTime) * time + 3 * mPointF2.y * (leftTime) * (time * time) + endValue.y * (time * time * time)
            return point
        }

        override fun onAnimationStart(animation: Animator?) {

        }

        /**
         * At the end the bubble removes itself from its parent and goes back to the pool. The
         * listener is attached again after the listeners are cleared, so a reused view's animator
         * still fires this callback.
         */
        override fun onAnimationEnd(animation: Animator?) {
            animation?.removeAllListeners()
            animation?.addListener(this@BezierImageView)
            val parent: ViewGroup? = parent as? ViewGroup
            parent?.removeView(this@BezierImageView)
            mViewPool?.release(this@BezierImageView)
        }

        override fun onAnimationCancel(animation: Animator?) {
        }

        override fun onAnimationRepeat(animation: Animator?) {
        }

        /**
         * Moves the bubble by setting x and y directly. It then returns this frame's point to the
         * pool for the next evaluate call to reuse.
         */
        override fun onAnimationUpdate(animation: ValueAnimator) {
            val point = animation.animatedValue as? PointF
            point?.let {
                this.x = it.x
                this.y = it.y
                mPointFPool?.release(it)
            }
        }
    }
}
