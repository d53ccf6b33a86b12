/*
 * Overlays R.style.MJDayNightTheme on a context's theme, overwriting attributes already set there.
 */
package app.theme

import android.content.Context
import com.dradenix.widget.R

class DayNightThemeApplier : ThemeApplier {
    override fun applyTheme(context: Context) {
        context.theme.applyStyle(R.style.MJDayNightTheme, true)
    }
}
