/*
 * A link span tinted from the theme color attribute, drawn lighter while pressed and never
 * underlined. Subclasses supply the click.
 */
package text.span

import android.app.Activity
import android.text.TextPaint
import android.text.style.ClickableSpan
import androidx.core.graphics.ColorUtils
import com.dradenix.base.R
import com.dradenix.theme.AppThemeManager

abstract class ThemedClickableSpan : ClickableSpan {
    private val normalColor: Int
    private val pressedColor: Int
    /**
     * Set by ClickableSpanMovementMethod and read in updateDrawState.
     */
    var pressed: Boolean = false

    constructor(activity: Activity) {
        this.normalColor = AppThemeManager.getThemeColor(activity, R.attr.moji_auto_blue)
        // An alpha of 128 out of 255 gives about half opacity.
        this.pressedColor = ColorUtils.setAlphaComponent(normalColor, 128)
    }

    override fun updateDrawState(ds: TextPaint) {
        ds.color = if (pressed) pressedColor else normalColor
        ds.isUnderlineText = false
    }
}
