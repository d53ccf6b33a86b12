/*
 * Sets a TextView's hint colors from a theme color-state-list attribute and keeps the current hint
 * colors when none resolves. Views that are not TextViews return early, and failures are
 * swallowed.
 */
package app.theme.attr

import android.view.View
import android.widget.TextView
import androidx.annotation.AttrRes

class HintColorUpdater(
    @param:AttrRes val attrId: Int
) : ViewAttrUpdater {
    override fun update(view: View) {
        if (view !is TextView) {
            return
        }
        try {
            val context = view.context
            val a = context.theme.obtainStyledAttributes(intArrayOf(attrId))
            val colorStateList = a.getColorStateList(a.getIndex(0))
            if (colorStateList != null) {
                view.setHintTextColor(colorStateList)
            }
            a.recycle()
        } catch (ignore: Throwable) {
        }
    }
}
