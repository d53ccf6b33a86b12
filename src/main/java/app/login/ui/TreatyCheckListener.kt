/*
 * Hides the agreement tip on any change of the checkbox, whether it becomes checked or unchecked.
 */
package app.login.ui

import android.view.View
import android.widget.CompoundButton
import com.dradenix.mjemotion.login.MJEMLoginActivity

class TreatyCheckListener(private val activity: MJEMLoginActivity) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        activity.binding.treatyTip.visibility = View.GONE
    }
}
