/*
 * Declares one operation that adjusts the theme of a given context.
 */
package app.theme

import android.content.Context

interface ThemeApplier {
    fun applyTheme(context: Context)
}
