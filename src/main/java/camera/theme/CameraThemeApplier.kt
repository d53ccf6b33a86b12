/*
 * Applies the camera day-night style to a context's theme.
 */
package camera.theme

import android.content.Context
import app.theme.ThemeApplier
import com.dradenix.camera.R

class CameraThemeApplier : ThemeApplier {
    override fun applyTheme(context: Context) {
        // true lets the style override attributes the theme already sets.
        context.theme.applyStyle(R.style.CameraDayNightTheme, true)
    }

}
