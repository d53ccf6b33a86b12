/*
 * When an animation ends, shows the agreement tip and hides it again after 2000 ms.
 */
package app.login.ui

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import com.dradenix.mjemotion.login.MJEMLoginActivity

class TreatyTipAnimatorListener(private val activity: MJEMLoginActivity) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        if (activity.binding.treatyTip == null) {
            return
        }
        // The tip's tag holds the pending hide task. A repeated animation therefore cancels that
        // task and restarts the two-second timer, so an earlier task cannot hide the tip early.
        val runnable = activity.binding.treatyTip.tag
        if (runnable is Runnable) {
            activity.binding.treatyTip.removeCallbacks(runnable)
        }
        activity.binding.treatyTip.visibility = View.VISIBLE
        val remover = object : Runnable {
            override fun run() {
                if (activity.binding.treatyTip != null) {
                    activity.binding.treatyTip.visibility = View.GONE
                }
            }
        }
        activity.binding.treatyTip.tag = remover
        activity.binding.treatyTip.postDelayed(remover, 2000)
    }
}
