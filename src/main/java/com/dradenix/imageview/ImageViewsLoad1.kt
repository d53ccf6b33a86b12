package com.dradenix.imageview

import android.graphics.drawable.Drawable
import g.e.a.e

/**
 * No-op callback for a loaded Drawable result; invoking it does nothing.
 */
object OnWeatherBackgroundChangeListener: (e<Drawable>) -> Unit {
    override fun invoke(receiver: e<Drawable>) {}
}
