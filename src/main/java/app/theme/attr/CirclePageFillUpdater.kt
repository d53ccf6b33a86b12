/*
 * Reads a theme color attribute and sets it as the fill color of a CirclePageIndicator, using 0
 * when the attribute is unset. Other views are skipped after the read, and exceptions are
 * swallowed.
 */
package app.theme.attr

import android.view.View
import androidx.annotation.AttrRes
import com.dradenix.viewpagerindicator.CirclePageIndicator

class CirclePageFillUpdater(
    @param:AttrRes val attrId: Int
) : ViewAttrUpdater {
    override fun update(view: View) {
        try {
            val context = view.context
            val a = context.theme.obtainStyledAttributes(intArrayOf(attrId))
            val color = a.getColor(a.getIndex(0), 0)
            if (view is CirclePageIndicator) {
                view.setFillColor(color)
            }
            a.recycle()
        } catch (ignore: Throwable) {
        }
    }
}
