/*
 * Gives views a rounded-rectangle outline whose size comes from the view's current width and
 * height each time it is asked, so it follows size changes.
 */
package app.core.outline

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider

/**
 * Outline of the whole view as a rectangle with corners of the given radius.
 */
class RoundRectOutlineProvider(private val radius: Float) : ViewOutlineProvider() {

    override fun getOutline(view: View, outline: Outline) {
        outline.setRoundRect(0, 0, view.width, view.height, radius)
    }
}
