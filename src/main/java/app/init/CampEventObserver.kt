package app.init

import g.a.a.viewmodel.CampEventMessage
import com.dradenix.mjsleep.MainActivity
import androidx.lifecycle.Observer

/**
 * Observer receiving camp page event message.
 *
 * usage: show net message bar or hide net message bar.
 */
class CampEventObserver(
        private val activity: MainActivity
) : Observer<CampEventMessage> {

    /**
     * Matches the tag's ordinal, so reordering the enum changes which events apply. Other ordinals
     * are ignored.
     */
    override fun onChanged(message: CampEventMessage) {
        // event tags by ordinal
        when (message.tag.ordinal) {
            // Hide / Show the network error bar
            5 -> activity.showNetRefreshBar()
            6 -> activity.hideNetRefreshBar()
        }
    }
}
