package app.lifecycle

import android.app.Activity
import android.view.View
import text.span.ThemedClickableSpan

/**
 * Opens the privacy policy through y2 with the fragment's k().
 */
internal class PrivacyPolicySpan(private val fragment: SplashFragment, activity: Activity) : ThemedClickableSpan(activity) {
    override fun onClick(v: View) {
        j.y.a.y2(fragment.k())
    }
}
