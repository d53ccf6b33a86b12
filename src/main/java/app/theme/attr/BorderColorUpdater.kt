/*
 * Reads a color attribute from the view's theme and applies it as the border color of a
 * FaceImageView or FacePendantImageView. Any other view is left unchanged, although the theme is
 * still read, and exceptions are swallowed.
 */
package app.theme.attr

import android.view.View
import androidx.annotation.AttrRes
import com.dradenix.imageview.FaceImageView
import com.dradenix.imageview.FacePendantImageView

class BorderColorUpdater(
    @param:AttrRes val attrId: Int
) : ViewAttrUpdater {
    override fun update(view: View) {
        try {
            val context = view.context
            val a = context.theme.obtainStyledAttributes(intArrayOf(attrId))
            // Falls back to 0, a fully transparent color, when the attribute holds no color.
            val color = a.getColor(a.getIndex(0), 0)
            when (view) {
                is FaceImageView -> {
                    view.setBorderColor(color)
                }
                is FacePendantImageView -> {
                    view.setBorderColor(color)
                }
            }
            a.recycle()
        } catch (ignore: Throwable) {
        }
    }
}
