package app.lifecycle

import android.app.Activity
import android.view.View
import text.span.ThemedClickableSpan

/**
 * Opens the privacy policy page from the fragment's activity.
 */
internal class PrivacyPolicySpan(private val fragment: SplashFragment, activity: Activity) : ThemedClickableSpan(activity) {
    override fun onClick(v: View) {
        AgreementPages.openPrivacyPolicy(fragment.requireActivity())
    }
}
