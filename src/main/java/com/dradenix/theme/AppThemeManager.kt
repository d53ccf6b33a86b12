/*
 * Decides whether dark mode is on and resolves theme attributes for a context. On Android 10 or
 * later, with the follow-system setting on, the system UI night mode decides. Otherwise only an
 * AppCompat default night mode of MODE_NIGHT_YES counts as dark. setNightMode applies that answer
 * to one activity, and the theme lookups return a fallback instead of throwing.
 */
package com.dradenix.theme

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.os.Build
import androidx.annotation.AttrRes
import androidx.annotation.ColorInt
import androidx.appcompat.app.AppCompatDelegate
import app.theme.AppThemeConfig

object AppThemeManager {
    val canDarkModeFollowSystem by lazy {
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
    }

    fun isDarkModeEnabled(context: Context? = null): Boolean {
        // The preference defaults to true, so without a stored choice a supported device follows
        // the system.
        if (canDarkModeFollowSystem && mPrefer.preferences.getBoolean(
                "KEY_IS_FOLLOW_SYSTEM_DARK_MODE",
                true
            )
        ) {
            // Reads the system configuration, not the passed context's, so an activity-level night
            // override does not change the answer.
            val config = Resources.getSystem().configuration
            val currentNightMode: Int = config.uiMode and Configuration.UI_MODE_NIGHT_MASK
            return when (currentNightMode) {
                Configuration.UI_MODE_NIGHT_NO -> {
                    false
                }
                Configuration.UI_MODE_NIGHT_YES -> {
                    true
                }
                else -> {
                    false
                }
            }
        } else {
            // Any other default mode, such as follow-system or unspecified, counts as light here.
            return AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES
        }
    }

    val mPrefer by lazy {
        AppThemeConfig()
    }

    @ColorInt
    @JvmStatic
    fun getThemeColor(context: Context, @AttrRes attrRes: Int): Int {
        return getThemeColorOrDefault(context, attrRes)
    }

    @ColorInt
    @JvmStatic
    fun getThemeColorOrDefault(
        context: Context,
        @AttrRes attrRes: Int,
        defaultColor: Int = 0
    ): Int {
        return try {
            val typedArray = context.theme.obtainStyledAttributes(intArrayOf(attrRes))
            // The array is recycled after the color is read; a missing attribute or any error
            // yields defaultColor, which is 0 unless given.
            return typedArray.getColor(0, defaultColor)
                .apply { typedArray.recycle() }
        } catch (ignored: Throwable) {
            defaultColor
        }
    }

    @JvmStatic
    fun getThemeDrawable(
        context: Context,
        @AttrRes attrRes: Int
    ): Drawable? = try {
        val typedArray = context.theme.obtainStyledAttributes(intArrayOf(attrRes))
        typedArray.getDrawable(0)
            .apply { typedArray.recycle() }
    } catch (ignored: Throwable) {
        null
    }

    /** Puts the activity in the night or day mode that the settings choose. */
    @JvmStatic
    fun setNightMode(activity: androidx.appcompat.app.AppCompatActivity) {
        activity.delegate.localNightMode =
            if (isDarkModeEnabled(activity)) AppCompatDelegate.MODE_NIGHT_YES else AppCompatDelegate.MODE_NIGHT_NO
    }

    fun isDarkMode(): Boolean {
        return isDarkModeEnabled()
    }
}
