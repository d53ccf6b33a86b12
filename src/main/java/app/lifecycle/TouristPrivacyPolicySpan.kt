package app.lifecycle

import android.app.Activity
import android.view.View
import text.span.ThemedClickableSpan

/**
 * Same action as PrivacyPolicySpan, used in the second dialog.
 */
internal class TouristPrivacyPolicySpan(private val fragment: SplashFragment, activity: Activity) : ThemedClickableSpan(activity) {
    override fun onClick(v: View) {
        AgreementPages.openPrivacyPolicy(fragment.requireActivity())
    }
}
