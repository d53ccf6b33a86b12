package app.lifecycle

import android.app.Activity
import android.view.View
import text.span.ThemedClickableSpan

/**
 * Same x2 action as UserAgreementSpan, used in the second dialog.
 */
internal class TouristUserAgreementSpan(private val fragment: SplashFragment, activity: Activity) : ThemedClickableSpan(activity) {
    override fun onClick(v: View) {
        j.y.a.x2(fragment.k())
    }
}
