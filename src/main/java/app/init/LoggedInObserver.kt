package app.init

import com.dradenix.mjsleep.MainFragment
import j.p.z

/**
 * Hides the message bar only on true; the value must be a non-null Boolean.
 */
class LoggedInObserver(private val fragment: MainFragment) : z<Any?> {
    override fun onChanged(t: Any?) {
        if (t as Boolean) {
            fragment.hideMessageBar()
        }
    }
}
