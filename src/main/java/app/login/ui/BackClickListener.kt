/*
 * Makes the title bar's back button behave like the system back key on the login activity.
 */
package app.login.ui

import android.view.View
import com.dradenix.mjemotion.login.MJEMLoginActivity
import com.dradenix.titlebar.MJTitleBar

class BackClickListener(
        private val activity: MJEMLoginActivity
) : MJTitleBar.BackClickListener {
    override fun onClick(v: View) {
        activity.onBackPressed()
    }
}
