/*
 * When run, selects the navigation tab at the fixed position on the owner's MusicPlayFragment
 * binding.
 */
package app.music.listener

import com.dradenix.mjem.fragment.MusicPlayFragment

class PlayPositionRunnable(val position: Int, val owner: MusicPlayFragment.ListObserver): Runnable {
    override fun run() {
        owner.fragment.binding.navigationTabs.selectTab(position)
    }
}
