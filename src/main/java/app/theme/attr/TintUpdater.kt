/*
 * Tints a view from a theme color-state-list attribute. The background tint is set only when a
 * background exists, and ImageViews also receive an image tint. Nothing changes when the attribute
 * yields no list, and exceptions are swallowed.
 */
package app.theme.attr

import android.view.View
import android.widget.ImageView
import androidx.annotation.AttrRes
import androidx.core.view.ViewCompat
import androidx.core.widget.ImageViewCompat

class TintUpdater(
    @param:AttrRes val attrId: Int
) : ViewAttrUpdater {
    override fun update(view: View) {
        try {
            val context = view.context
            val a = context.theme.obtainStyledAttributes(intArrayOf(attrId))
            val colorStateList = a.getColorStateList(a.getIndex(0))
            if (colorStateList != null) {
                if (view.background != null) {
                    ViewCompat.setBackgroundTintList(view, colorStateList)
                }
                // Not an else branch, so an ImageView that has a background receives both tints.
                if (view is ImageView) {
                    ImageViewCompat.setImageTintList(view, colorStateList)
                }
            }
            a.recycle()
        } catch (ignore: Throwable) {
        }
    }
}
