/*
 * When the animation ends, hides the settings activity's outer layout and finishes the activity 50
 * ms later through a delayed post on the root view; start and repeat events are ignored.
 */
package app.usercenter.ui

import android.view.View
import android.view.animation.Animation
import com.dradenix.usercenter.UserInfoSettingActivity

class AnimationEndListener(
    private val activity: UserInfoSettingActivity
) : Animation.AnimationListener {

    override fun onAnimationEnd(animation: Animation?) {
        activity.binding.outLay.visibility = View.GONE
        // finish shortly after the layout is hidden
        activity.binding.root.postDelayed(
                { activity.finish() },
                50L
        )
    }

    override fun onAnimationStart(animation: Animation?) {

    }

    override fun onAnimationRepeat(animation: Animation?) {

    }
}
