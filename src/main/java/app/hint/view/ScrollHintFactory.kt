package app.hint.view

import android.view.LayoutInflater
import android.view.View
import app.hint.listener.ViewFactory
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.dradenix.mjemotion.novice.R

/*
    Declare a class implementing ViewFactory,
    for the scroll hint lottie
    animation.
 */
class ScrollHintFactory : ViewFactory {

    /**
     * Inflates the hint layout and starts its looping animation.
     * */
    override fun createView(inflater: LayoutInflater): View {

        // Inflated with a null parent, so the caller attaches the view and its layout params apply
        // then.
        val view: View = inflater.inflate(R.layout.lay_main_scroll_component, null)
        val slideHintView = view.findViewById<LottieAnimationView>(R.id.lottie_slide_hint)
        // The hint animation loops until the view is removed or stopped.
        slideHintView.repeatCount = LottieDrawable.INFINITE
        slideHintView.playAnimation()

        return view
    }
}
