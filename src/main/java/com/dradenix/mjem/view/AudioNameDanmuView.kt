/*
 * Scrolls one audio name from right to left across this view as an endless marquee. setAudioName
 * waits for a first layout if the width is still unknown. It then swaps the name into a single
 * inflated item view, places that item just past the right edge and starts a linear translation.
 * The end listener resets the translation and starts the next pass. Attaching to a window restarts
 * the scroll, and detaching clears the listener and cancels. Every call shares the one item view
 * and its one animator.
 */
package com.dradenix.mjem.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewPropertyAnimator
import android.view.ViewTreeObserver
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.TextView
import app.log.LogReporter
import com.dradenix.mjem.R

class AudioNameDanmuView(context: Context, attributeSet: AttributeSet?, defStyleAttr: Int) : FrameLayout(
    context,
    attributeSet,
    defStyleAttr
) {
    constructor(context: Context, attributeSet: AttributeSet?) : this(context, attributeSet, 0)

    /**
     * Zero means the view has not been measured yet, and setAudioName uses that to defer its work;
     * onMeasure and the layout callback keep this value current.
     */
    private var viewWidth = 0

    /**
     * Holds the last name shown, so that an empty name or a repeated one is ignored and does not
     * restart the scroll.
     */
    private var currentText: String? = null

    /**
     * The item is inflated once with no parent; the same view is removed and re-added for each new
     * name.
     */
    private val danMuItemLazy = lazy {
        LayoutInflater.from(context).inflate(R.layout.view_audio_name_danmu, null)
    }

    private val danMuItemView: View
        get() = danMuItemLazy.value

    /**
     * When a pass ends, the translation resets to 0 so the item returns to its left margin past
     * the right edge, and the scroll loops for as long as the view is attached.
     */
    private val animationEndListener: AnimatorListenerAdapter = object : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animator: Animator) {
            danMuItemView?.translationX = 0F
            startAnimation()
        }
    }

    /**
     * Reading danMuItemView here forces inflation during construction, and this single animator is
     * reused for every pass.
     */
    private val animator = danMuItemView.animate()

    private fun addDanMuItem(text: String) {
        danMuItemView.findViewById<TextView>(R.id.tvAudioName).text = text
        // Zero specs are UNSPECIFIED mode, so the item is measured at its natural text width
        // rather than clipped to this view.
        danMuItemView.measure(0, 0)
        val itemWidth = danMuItemView.measuredWidth
        val itemHeight = danMuItemView.measuredHeight
        val params = LayoutParams(itemWidth, itemHeight)
        params.gravity = Gravity.CENTER_VERTICAL
        // For a view 300 px wide, the item starts at x = 300, just outside the right edge.
        params.leftMargin = viewWidth
        addView(danMuItemView, params)
        startAnimation()
    }

    fun setAudioName(str: String) {
        if (viewWidth == 0){
            viewTreeObserver.addOnGlobalLayoutListener(object :
                ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    viewWidth = measuredWidth
                    // Removing the listener keeps the callback to one run, even though layout
                    // happens again and again.
                    viewTreeObserver.removeOnGlobalLayoutListener(this)
                    if (!TextUtils.isEmpty(str) && str != currentText){
                        currentText = str
                        animator.cancel()
                        removeView(danMuItemView)
                        addDanMuItem(currentText!!)
                    }
                }

            })
        }else{
            if (!TextUtils.isEmpty(str) && str != currentText){
                currentText = str
                animator.cancel()
                removeView(danMuItemView)
                addDanMuItem(currentText!!)
            }

        }

    }

    private fun startAnimation() {
        LogReporter.info("startDanMuAnimate", "${danMuItemView.translationX}")
        // The distance is item width plus view width: with an item 200 px wide and a view 300 px
        // wide, the item moves 500 px, from x = 300 to x = -200, fully off the left edge, over 50
        // seconds.
        animator
            .translationXBy(-(danMuItemView.measuredWidth + viewWidth).toFloat())
            .setDuration(50000L)
            .setInterpolator(LinearInterpolator())
            .setListener(animationEndListener)
            .start()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The scroll restarts only if a name has already added the item to this view.
        if (danMuItemView.parent === this) {
            danMuItemView.translationX = 0F
            startAnimation()
        }
    }

    override fun onDetachedFromWindow() {
        // The listener is cleared before cancelling, so the end callback cannot start another pass
        // once the view is detached.
        animator.setListener(null)
        animator.cancel()
        super.onDetachedFromWindow()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        viewWidth = measuredWidth
    }
}
