/*
 * Flags the fragment's hint as dismissed; the page-change callback reads and resets this flag.
 */
package app.init

import app.hint.listener.HintDismissCallback
import com.dradenix.mjsleep.MainFragment

class DismissListener(private val fragment: MainFragment) : HintDismissCallback {
    override fun onDismiss() {
        fragment.hintDismissed = true
    }
}
