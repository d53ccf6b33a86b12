package app.init

import app.hint.listener.DismissListener2
import com.dradenix.mjsleep.MainFragment

class DismissListener(private val fragment: MainFragment) : DismissListener2 {
    override fun onDismiss() {
        // Read and cleared by MainPageChangeCallback when the pager goes idle.
        fragment.hintDismissed = true
    }
}
