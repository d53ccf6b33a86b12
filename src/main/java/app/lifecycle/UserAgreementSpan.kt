package app.lifecycle

import android.app.Activity
import android.view.View
import text.span.ThemedClickableSpan

/**
 * Opens the user agreement page from the fragment's activity.
 */
internal class UserAgreementSpan(private val fragment: SplashFragment, activity: Activity) : ThemedClickableSpan(activity) {
    override fun onClick(v: View) {
        AgreementPages.openUserAgreement(fragment.requireActivity())
    }
}
