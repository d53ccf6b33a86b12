/*
 * Applies a color-state-list theme attribute as a TextView's text color. The type check comes
 * after the read, so every view queries the theme. Exceptions are swallowed.
 */
package app.theme.attr

import android.view.View
import android.widget.TextView
import androidx.annotation.AttrRes

class TextColorStateUpdater(
    @param:AttrRes val attrId: Int
) : ViewAttrUpdater {
    override fun update(view: View) {
        try {
            val context = view.context
            val a = context.theme.obtainStyledAttributes(intArrayOf(attrId))
            val colorStateList = a.getColorStateList(a.getIndex(0))
            if (colorStateList != null && view is TextView) {
                view.setTextColor(colorStateList)
            }
            a.recycle()
        } catch (ignore: Throwable) {
        }
    }
}
