/*
 * Both public methods pass a fixed page address and a localized title to open. open builds a
 * router request for "web/activity", puts the address and title into its extras and navigates from
 * the given activity.
 */
package app.lifecycle

import android.app.Activity
import app.placeholder2.MJRouter
import com.dradenix.base.R
import com.dradenix.tool.DeviceTool

/**
 * Opens the user agreement and privacy policy pages in the in-app browser ("web/activity"), the
 * way AgreementHolder opens the community agreement.
 */
object AgreementPages {
    const val USER_AGREEMENT_URL = "https://html5.app.example/tpd/agreement/lists/user_agreement.html"
    const val PRIVACY_POLICY_URL = "https://html5.app.example/tpd/agreement/lists/privacy_policy.html"

    fun openUserAgreement(activity: Activity) {
        // The title string is read at call time, so it follows the app's current language.
        open(activity, USER_AGREEMENT_URL, DeviceTool.getResString(R.string.user_agreement_title))
    }

    fun openPrivacyPolicy(activity: Activity) {
        open(activity, PRIVACY_POLICY_URL, DeviceTool.getResString(R.string.privacy_policy_title))
    }

    private fun open(activity: Activity, url: String, title: String) {
        val request = MJRouter.instance.createRequest("web/activity")
        // The address and the title are the only extras the request carries.
        request.extras.putString("target_url", url)
        request.extras.putString("title", title)
        request.navigate(activity)
    }
}
