/*
 * Holds NetRefreshItemView rows in a FrameLayout and slides and fades the whole bar in or out.
 * Close presses from an item arrive through onClose and are forwarded to mCloseCallback. When a
 * hide's fade ends, the bar is set GONE and every child is removed, and NetRefreshItemView
 * children are put into a pool kept in the companion object and shared by all bars. The companion
 * also observes the hosting lifecycle and empties that pool when the owner is destroyed.
 */
package com.dradenix.mainmodule.view.pelvidex

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import app.log.LogReporter
import androidx.core.util.Pools

class NetRefreshBarView : FrameLayout, LifecycleObserver, NetRefreshItemView.CloseListener {
    private val interpolator = LinearInterpolator()
    var mCloseCallback: CloseListener? = null
    private var mAlphaAnimator: ObjectAnimator? = null
    private var mYAnimator: ObjectAnimator? = null

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0) {}

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        if (context is LifecycleOwner) {
            // The companion, not this instance, is registered, so destroying the owner drains the
            // shared pool.
            context.lifecycle.addObserver(Companion)
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause() {

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {

    }

    override fun onClose() {
        if (mCloseCallback != null) {
            mCloseCallback!!.onClose()
        }
    }

    fun animateVisibility(visible: Boolean) {
        // Listeners are removed before cancel because cancelling still ends the animator;
        // otherwise a hide cut short by a new call would still set GONE and strip the children.
        mAlphaAnimator?.removeAllListeners()
        mAlphaAnimator?.cancel()
        mYAnimator?.cancel()
        // The bar is made visible up front so a hide also plays on screen; hiding sets GONE only
        // once its fade completes.
        this.visibility = View.VISIBLE
        val duration: Long
        val translationStart: Float
        val translationEnd: Float
        val alphaStart: Float
        val alphaEnd: Float
        // A hide runs for 100 ms, moving down from 0 to 200 px while alpha goes from 1 to 0; a
        // show runs for 200 ms, rising from 200 px to 0 while alpha goes from 0 to 1.
        if (!visible) {
            duration = 100
            translationStart = 0f
            translationEnd = 200f
            alphaStart = 1f
            alphaEnd = 0f
        } else {
            duration = 200
            translationStart = 200f
            translationEnd = 0f
            alphaStart = 0f
            alphaEnd = 1f
        }
        val yAnimator = ObjectAnimator.ofFloat(this, "translationY", translationStart, translationEnd)
        yAnimator.duration = duration
        yAnimator.interpolator = interpolator

        val alphaAnimator = ObjectAnimator.ofFloat(this, "alpha", alphaStart, alphaEnd)
        alphaAnimator.duration = duration
        alphaAnimator.interpolator = interpolator
        if (!visible) {
            alphaAnimator.addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {

                }

                override fun onAnimationEnd(animation: Animator) {
                    visibility = View.GONE
                    // Always takes index 0 until none remain, since removing a child shifts the
                    // others down.
                    while (childCount > 0) {
                        val view = getChildAt(0)
                        removeView(view)
                        if (view is NetRefreshItemView) {
                            // The pool holds at most one view; when it is already full, release
                            // returns false and the view is not kept.
                            mViewPool.release(view)
                        }
                    }
                }

                override fun onAnimationCancel(animation: Animator) {

                }

                override fun onAnimationRepeat(animation: Animator) {

                }
            })
        }
        mAlphaAnimator = alphaAnimator
        mYAnimator = yAnimator
        alphaAnimator.start()
        yAnimator.start()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val childCount = childCount
        if (childCount > 1) {
            val newHeight = measuredHeight + (childCount - 1) * 0.0f
            setMeasuredDimension(
                MeasureSpec.makeMeasureSpec(measuredWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(newHeight.toInt(), MeasureSpec.EXACTLY)
            )
        }
    }

    fun setCloseCallback(closeCallback: CloseListener?) {
        mCloseCallback = closeCallback
    }

    interface CloseListener {
        fun onClose()
    }

    companion object : DefaultLifecycleObserver {
        /**
         * Created on first use with room for one view.
         */
        val mViewPool by lazy {
            Pools.SimplePool<NetRefreshItemView>(
                1
            )
        }

        override fun onDestroy(owner: LifecycleOwner) {
            // drain the pool; a view still left after two tries is reported
            for (i in 0..1) {
                if (mViewPool.acquire() == null) {
                    return
                }
            }
            LogReporter.warn("MessageBarView", "clear view pool error")
        }
    }
}
