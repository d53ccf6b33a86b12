/*
 * Resolves a drawable attribute from the view's current theme and sets it as the view's
 * background, silently ignoring any exception.
 */
package app.theme.attr

import android.view.View
import androidx.annotation.AttrRes

class BackgroundUpdater(
    @param:AttrRes val attrId: Int
) : ViewAttrUpdater {
    override fun update(view: View) {
        try {
            val context = view.context
            val a = context.theme.obtainStyledAttributes(intArrayOf(attrId))
            view.background = a.getDrawable(a.getIndex(0))
            a.recycle()
        } catch (ignore: Throwable) {
        }
    }
}
