/*
 * Handles the buttons of the second consent dialog. Agree stores consent through SplashFragment,
 * the tourist or exit button ends the process, and any other view logs a warning.
 */
package app.lifecycle

import android.view.View
import app.lifecycle.ui.TouristModeDialogBinding
import app.log.LogReporter
import app.util.ResourceUtils
import com.dradenix.dialog.MJDialog
import kotlin.system.exitProcess

internal class DoubleConfirmClickListener(private val fragment: SplashFragment,
                                          private val dialog: MJDialog<*>,
                                          private val binding: TouristModeDialogBinding) : View.OnClickListener {
    override fun onClick(view: View) {
        // A refused click returns before dismissing, so the dialog stays open.
        if (!ResourceUtils.isClickAllowed()) {
            return
        }
        dialog.dismiss()
        if (binding.agreeEnterView == view) {
            SplashFragment.onPrivacyAgreed(fragment)
        } else if (binding.touristEnterView == view || binding.exitView == view) {
            // Terminates the whole process with status 0.
            exitProcess(0)
        } else {
            LogReporter.warn("MJSplashFragment", "unknown click")
        }
    }
}
