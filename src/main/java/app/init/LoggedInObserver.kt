/*
 * Hides the fragment's message bar when the observed value is true; false leaves it as it is.
 */
package app.init

import com.dradenix.mjsleep.MainFragment
import androidx.lifecycle.Observer

class LoggedInObserver(private val fragment: MainFragment) : Observer<Any?> {
    override fun onChanged(t: Any?) {
        if (t as Boolean) {
            fragment.hideMessageBar()
        }
    }
}
