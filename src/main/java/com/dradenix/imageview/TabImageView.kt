/*
 * Lottie tab icon that plays its animation when selected and cancels it when deselected. The
 * animator listener pins progress to the last frame on end and the first frame on cancel.
 * Compositions sit in a shared LRU cache keyed by raw resource name. setupAnimation applies the
 * entry under rawRes_0, then syncAnimationState makes an idle view match its selection.
 */
package com.dradenix.imageview

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Build
import android.util.AttributeSet
import androidx.collection.LruCache
import app.log.LogReporter
import app.theme.attr.ViewRefreshable
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.LottieDrawable
import com.airbnb.lottie.RenderMode
import com.dradenix.theme.AppThemeManager

class TabImageView : LottieAnimationView, ViewRefreshable {
    private val animatorListener: AnimatorListenerAdapter = object : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) {
            progress = 1.0f
        }

        override fun onAnimationCancel(animation: Animator) {
            progress = 0f
        }
    }

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            setRenderMode(RenderMode.SOFTWARE)
        } else {
            setRenderMode(RenderMode.HARDWARE)
        }
        addAnimatorListener(animatorListener)
        setMaxProgress(1.0f)
        setMinProgress(0.0f)
    }

    private fun setupAnimation(force: Boolean) {
        AppThemeManager.isDarkModeEnabled()
        // On a cache miss, only a warning is logged and the current drawable stays.
        animationCache.get("rawRes_0")?.let {
            setComposition(it)
        } ?: run {
            LogReporter.warn("TabImageView", "invalid state animResId:0, darkAnimResId:0")
        }
        syncAnimationState()
    }

    override fun refresh() {
        // A theme refresh reloads only while a Lottie drawable is showing, so a plain image is
        // left alone.
        val illegal = drawable is LottieDrawable
        if (illegal) {
            setupAnimation(false)
        }
    }

    override fun dispatchSetSelected(selected: Boolean) {
        super.dispatchSetSelected(selected)
        if (selected) {
            playAnimation()
        } else {
            cancelAnimation()
        }
    }

    override fun invalidateDrawable(dr: Drawable) {
        // For the view's own non-Lottie drawable, the whole view is invalidated instead of passing
        // to the superclass.
        val illegal = dr === drawable && dr !is LottieDrawable
        if (illegal) {
            invalidate()
        } else {
            super.invalidateDrawable(dr)
        }
    }

    /**
     * When no animation is running, a selected tab shows its last frame; an unselected one calls
     * cancelAnimation().
     */
    fun syncAnimationState() {
        // Skipped while animating, so a running play is not cut short; onAnimationEnd sets the
        // final frame itself.
        if (!isAnimating) {
            if (isSelected) {
                progress = 1.0f
            } else {
                cancelAnimation()
            }
        }
    }

    companion object {
        /**
         * Holds at most 8 compositions; putting a ninth evicts the least recently used.
         */
        val animationCache = LruCache<String, LottieComposition>(8)
    }
}
