/*
 * Replaces an ImageView's image with a drawable resolved from a theme attribute. Other views
 * return early, and any exception is silently ignored.
 */
package app.theme.attr

import android.view.View
import android.widget.ImageView
import androidx.annotation.AttrRes

class ImageDrawableUpdater(
    @param:AttrRes val attrId: Int
) : ViewAttrUpdater {
    override fun update(view: View) {
        if (view !is ImageView) {
            return
        }
        try {
            val context = view.context
            val a = context.theme.obtainStyledAttributes(intArrayOf(attrId))
            view.setImageDrawable(a.getDrawable(a.getIndex(0)))
            a.recycle()
        } catch (ignore: Throwable) {
        }
    }
}
