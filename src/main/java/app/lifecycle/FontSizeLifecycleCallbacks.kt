/*
 * Applies a text-size style to each activity's theme when it is created; the other lifecycle
 * callbacks do nothing.
 */
package app.lifecycle

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import app.share.util.AppUtils
import com.dradenix.base.R

/**
 * Activity创建时按字体大小设置应用对应的文字样式
 */
object FontSizeLifecycleCallbacks : Application.ActivityLifecycleCallbacks {
    fun applyFontSize(context: Context) {
        val fontSize = AppUtils.getFontSizeSetting(context)
        // Ordinal 1 selects MJBigText. A null setting or any other ordinal, such as 0, falls back
        // to MJNormalText.
        val fontRes = when (fontSize?.ordinal) {
            1 -> R.style.MJBigText
            else -> R.style.MJNormalText
        }

        // force is true, so the style's values replace attributes the theme already defines.
        context.theme.applyStyle(fontRes, true)
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        applyFontSize(activity)
    }

    override fun onActivityStarted(activity: Activity) {
    }

    override fun onActivityResumed(activity: Activity) {
    }

    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivityStopped(activity: Activity) {
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityDestroyed(activity: Activity) {
    }
}
