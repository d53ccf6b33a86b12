/*
 * Keeps the day-mode animation view unclickable while it plays, then switches the fragment to
 * night mode, re-enables the view and rewinds it to progress 0 for the next tap.
 */
package app.init

import android.animation.Animator
import com.dradenix.mjsleep.MainFragment

class DayModeAnimatorListener(private val fragment: MainFragment) : Animator.AnimatorListener {
    override fun onAnimationStart(animation: Animator) {
        fragment.binding.dayMode.isClickable = false
    }

    override fun onAnimationEnd(animation: Animator) {
        fragment.showNightMode()
        fragment.binding.dayMode.isClickable = true
        fragment.binding.dayMode.progress = 0f
    }

    override fun onAnimationCancel(animation: Animator) {
        // No-op
    }

    override fun onAnimationRepeat(animation: Animator) {
        // No-op
    }
}
