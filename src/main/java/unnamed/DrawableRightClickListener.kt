/*
 * Clears one of the setting page's two nickname fields each time its clear icon is clicked,
 * choosing the field by which.
 */
package unnamed

import android.view.View
import com.dradenix.EditTextCancelable
import com.dradenix.usercenter.UserInfoSettingActivity

/**
 * The clear icon at the right of a nickname field of the setting page (0: the bottom panel's,
 * 1: the top panel's): empties that field.
 */
class DrawableRightClickListener(
    private val which: Int,
    private val activity: UserInfoSettingActivity
) : EditTextCancelable.OnDrawableRightClickListener {

    override fun onClick(view: View) {
        // Any value other than 0 picks the top field; the field is looked up on each click, so
        // bindings set after construction still work.
        val field = if (which == 0) activity.bindingBottomEdit.etNickname else activity.bindingTopEdit.topEtNickname
        field.setText("")
    }
}
