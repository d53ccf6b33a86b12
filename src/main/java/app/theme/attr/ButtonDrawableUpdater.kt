/*
 * Sets a CompoundButton's button drawable, such as a checkbox mark, from a theme attribute. Other
 * views are skipped after the read, and any exception is swallowed.
 */
package app.theme.attr

import android.view.View
import android.widget.CompoundButton
import androidx.annotation.AttrRes

class ButtonDrawableUpdater(
    @param:AttrRes val attrId: Int
) : ViewAttrUpdater {
    override fun update(view: View) {
        try {
            val context = view.context
            val a = context.theme.obtainStyledAttributes(intArrayOf(attrId))
            if (view is CompoundButton) {
                view.setButtonDrawable(a.getDrawable(a.getIndex(0)))
            }
            a.recycle()
        } catch (ignore: Throwable) {
        }
    }
}
