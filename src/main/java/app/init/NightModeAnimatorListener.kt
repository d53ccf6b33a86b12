package app.init

import android.animation.Animator
import com.dradenix.mjsleep.MainFragment

/**
 * Keeps the night-mode animation view unclickable while it plays, then switches the fragment to
 * day mode, re-enables the view and rewinds it to progress 0 for the next tap.
 */
class NightModeAnimatorListener(private val fragment: MainFragment) : Animator.AnimatorListener {
    override fun onAnimationStart(animation: Animator) {
        fragment.binding.nightMode.isClickable = false
    }

    override fun onAnimationEnd(animation: Animator) {
        fragment.showDayMode()
        fragment.binding.nightMode.isClickable = true
        fragment.binding.nightMode.progress = 0f
    }

    override fun onAnimationCancel(animation: Animator) {
        // No-op
    }

    override fun onAnimationRepeat(animation: Animator) {
        // No-op
    }
}
