/*
 * When an animation starts, moves the view to index 0 of the message bar with zero translation and
 * full transparency.
 */
package app.pelvidex.anim

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import com.dradenix.mainmodule.view.pelvidex.MessageBarView

/**
 * @Description 消息条动画的监听器
 */
class MessageBarAnimListener(private val messageBar: MessageBarView, private val view: View, private val offset: Int) : AnimatorListenerAdapter() {
    override fun onAnimationStart(animation: Animator) {
        // A view with no parent is left as it is.
        if (view.parent == null) return
        messageBar.removeView(view)
        view.translationY = (offset - 1) * 0f
        view.alpha = 0f
        messageBar.addView(view, 0)
    }
}
