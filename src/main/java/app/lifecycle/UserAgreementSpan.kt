package app.lifecycle

import android.app.Activity
import android.view.View
import text.span.ThemedClickableSpan

/**
 * Opens the user agreement through x2 with the fragment's k().
 */
internal class UserAgreementSpan(private val fragment: SplashFragment, activity: Activity) : ThemedClickableSpan(activity) {
    override fun onClick(v: View) {
        j.y.a.x2(fragment.k())
    }
}
