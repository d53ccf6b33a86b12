package app.hint.view

import android.view.LayoutInflater
import android.view.View
import app.hint.listener.ViewFactory
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.dradenix.mjemotion.novice.R

/**
 * Declare a class implementing ViewFactory,
 * for the tent click hint lottie animation.
 */
class TentClickHintFactory : ViewFactory {

    /**
     * Inflates the hint layout and starts its looping animation.
     *  */
    override fun createView(inflater: LayoutInflater): View {

        // Inflated with a null parent; the caller attaches the returned view.
        val view = inflater.inflate(R.layout.lay_tent_click_component, null)
        val tentClickHintView = view.findViewById<LottieAnimationView>(R.id.lottie_tent_click_hint)
        // The animation repeats without end.
        tentClickHintView.repeatCount = LottieDrawable.INFINITE
        tentClickHintView.playAnimation()

        return view
    }
}
