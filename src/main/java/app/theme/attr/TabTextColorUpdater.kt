/*
 * Sets a TabLayout's tab text colors from a theme color-state-list attribute, read directly at
 * index 0 of the one-attribute array. Other views return early, and failures are swallowed.
 */
package app.theme.attr

import android.view.View
import androidx.annotation.AttrRes
import com.dradenix.tablayout.TabLayout

class TabTextColorUpdater(
    @param:AttrRes val attrId: Int
) : ViewAttrUpdater {
    override fun update(view: View) {
        if (view !is TabLayout) {
            return
        }
        try {
            val context = view.context
            val a = context.theme.obtainStyledAttributes(intArrayOf(attrId))
            val textColor = a.getColorStateList(0)
            if (textColor != null) {
                view.setTabTextColors(textColor)
            }
            a.recycle()
        } catch (ignore: Throwable) {
        }
    }
}
