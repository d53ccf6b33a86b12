/*
 * Colors a CardView's background from a theme color attribute, using 0 when none is set. Any other
 * view returns before the theme is queried, and errors are swallowed.
 */
package app.theme.attr

import android.view.View
import androidx.annotation.AttrRes
import androidx.cardview.widget.CardView

class CardBackgroundUpdater(
    @param:AttrRes val attrId: Int
) : ViewAttrUpdater {
    override fun update(view: View) {
        if (view !is CardView) return
        try {
            val context = view.context
            val a = context.theme.obtainStyledAttributes(intArrayOf(attrId))
            view.setCardBackgroundColor(a.getColor(a.getIndex(0), 0))
            a.recycle()
        } catch (ignore: Throwable) {
        }
    }
}
