/*
 * Empties the login input and then clears its error view. Clicking throws if inputEditText is
 * null.
 */
package app.login.ui

import android.view.View
import com.dradenix.mjemotion.login.MJEMLoginActivity

class ClearInputClickListener(private val activity: MJEMLoginActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        activity.inputEditText!!.setText("")
        MJEMLoginActivity.clearErrorView(activity)
    }
}
