/*
 * Glide request hook that leaves the foreground request unchanged when invoked.
 */
package com.dradenix.imageview

import android.graphics.drawable.Drawable
import com.bumptech.glide.RequestBuilder

object OnWeatherForegroundChangeListener: (RequestBuilder<Drawable>) -> Unit {
    override fun invoke(receiver: RequestBuilder<Drawable>) {}
}
