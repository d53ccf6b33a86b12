package com.dradenix.mainmodule.view.pelvidex

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import app.pelvidex.anim.MessageBarAnimListener
import com.dradenix.mjemotion.huanxin.entity.EMHXInteractionInfo

/**
 * Bar of unread interaction messages: shows one MessageItemView at a time and, with more than one
 * unread message, fades the next one in every few seconds. Closing an item is forwarded to the
 * close callback.
 */
class MessageBarView : FrameLayout, MessageItemView.CloseListener {
    private val interpolator = LinearInterpolator()
    private val messages = ArrayList<EMHXInteractionInfo>()
    private val recycledViews = ArrayList<MessageItemView>()
    private var currentIndex = 0
    private var closeCallback: CloseCallback? = null
    private var barAlphaAnimator: ObjectAnimator? = null
    private var barYAnimator: ObjectAnimator? = null

    private val cycleTask = Runnable { showNext() }

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    fun setCloseCallback(callback: CloseCallback?) {
        closeCallback = callback
    }

    /**
     * Binds the unread messages and fades the bar in.
     */
    fun setDataAndShow(list: List<EMHXInteractionInfo>?) {
        setMessages(list ?: emptyList())
        animateVisibility(true)
    }

    /**
     * Replaces the messages; only unread ones are shown, starting with the first.
     */
    fun setMessages(list: List<EMHXInteractionInfo>) {
        stopCycle()
        messages.clear()
        list.filterTo(messages) { !it.isRead }
        currentIndex = 0
        recycleItemViews()
        if (messages.isEmpty()) return
        val itemView = obtainItemView()
        itemView.setData(messages[0])
        addView(itemView)
        startCycle()
    }

    private fun startCycle() {
        removeCallbacks(cycleTask)
        if (messages.size > 1) {
            postDelayed(cycleTask, CYCLE_INTERVAL)
        }
    }

    fun stopCycle() {
        removeCallbacks(cycleTask)
    }

    /**
     * Fades the next unread message in beneath the current one while the current one fades out
     * upwards; the old view is recycled when its fade ends.
     */
    private fun showNext() {
        if (messages.size < 2 || childCount == 0) return
        currentIndex = (currentIndex + 1) % messages.size
        val oldView = getChildAt(childCount - 1)
        val newView = obtainItemView()
        newView.setData(messages[currentIndex])
        addView(newView)

        val fadeIn = ObjectAnimator.ofFloat(newView, "alpha", 0f, 1f)
        fadeIn.duration = ANIM_DURATION
        fadeIn.interpolator = interpolator
        fadeIn.addListener(MessageBarAnimListener(this, newView, 1))

        val fadeOut = ObjectAnimator.ofFloat(oldView, "alpha", 1f, 0f)
        fadeOut.duration = ANIM_DURATION
        fadeOut.interpolator = interpolator
        fadeOut.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                oldView.alpha = 1f
                removeView(oldView)
                if (oldView is MessageItemView) {
                    recycledViews.add(oldView)
                }
            }
        })
        fadeIn.start()
        fadeOut.start()
        postDelayed(cycleTask, CYCLE_INTERVAL)
    }

    private fun obtainItemView(): MessageItemView {
        val view = if (recycledViews.isEmpty()) MessageItemView(context, null) else recycledViews.removeAt(recycledViews.size - 1)
        view.alpha = 1f
        view.translationY = 0f
        view.setCloseListener(this)
        return view
    }

    /**
     * Removes every item view and keeps them for reuse.
     */
    fun recycleItemViews() {
        while (childCount > 0) {
            val view = getChildAt(0)
            removeView(view)
            if (view is MessageItemView) {
                recycledViews.add(view)
            }
        }
    }

    fun animateVisibility(visible: Boolean) {
        // Made visible first even when hiding so the fade-out is seen; GONE is set only when the
        // fade ends.
        barAlphaAnimator?.removeAllListeners()
        barAlphaAnimator?.cancel()
        barYAnimator?.cancel()
        visibility = View.VISIBLE
        val yAnimator = ObjectAnimator.ofFloat(this, "translationY", if (visible) 200f else 0f, if (visible) 0f else 200f)
        val alphaAnimator = ObjectAnimator.ofFloat(this, "alpha", if (visible) 0f else 1f, if (visible) 1f else 0f)
        val duration: Long = if (visible) 200 else 100
        yAnimator.duration = duration
        yAnimator.interpolator = interpolator
        alphaAnimator.duration = duration
        alphaAnimator.interpolator = interpolator
        if (!visible) {
            stopCycle()
            alphaAnimator.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    visibility = View.GONE
                    recycleItemViews()
                }
            })
        }
        barAlphaAnimator = alphaAnimator
        barYAnimator = yAnimator
        alphaAnimator.start()
        yAnimator.start()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stopCycle()
    }

    override fun onClose() {
        closeCallback?.onClose()
    }

    interface CloseCallback {
        fun onClose()
    }

    companion object {
        private const val CYCLE_INTERVAL = 3000L
        private const val ANIM_DURATION = 300L
    }
}
