package app.init

import com.dradenix.mjsleep.MainFragment

/**
 * Callback runnable updating the message bar of the fragment
 */
class FragmentRefreshRunnable(
        private val fragment: MainFragment
) : Runnable {

    /**
     * Refreshes the fragment's message bar when it runs.
     */
    override fun run() {
        fragment.updateMessageBar()
    }
}
