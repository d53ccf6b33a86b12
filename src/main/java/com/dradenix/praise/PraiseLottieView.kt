/*
 * Plays the praise Lottie animation and loads its images from a dark or a light asset folder,
 * depending on whether dark mode is on.
 */
package com.dradenix.praise

import android.content.Context
import android.util.AttributeSet
import com.airbnb.lottie.LottieAnimationView
import app.theme.attr.ViewRefreshable
import com.dradenix.theme.AppThemeManager
import com.dradenix.widget.R

class PraiseLottieView : LottieAnimationView, ViewRefreshable {

    /**
     * Runs on a theme refresh. The folder is set before the animation so that its images load from
     * the folder for the current mode.
     */
    override fun refresh() {
        setImageAssetsFolder(if (AppThemeManager.isDarkModeEnabled()) "praise_dark/praise_images" else "praise/praise_images")
        setAnimation(R.raw.praise)
    }

    constructor(context: Context, attrs: AttributeSet? = null) : this(context, attrs, 0)

    /**
     * Performs at construction the same folder and animation setup that refresh performs.
     */
    constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : super(context, attrs, defStyle) {
        setImageAssetsFolder(if (AppThemeManager.isDarkModeEnabled()) "praise_dark/praise_images" else "praise/praise_images")
        setAnimation(R.raw.praise)
    }
}
