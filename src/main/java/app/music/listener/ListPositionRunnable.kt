/*
 * When run, scrolls the owner fragment's recycler view to the IntRef's value; the value is read at
 * run time, so later writes to the ref take effect.
 */
package app.music.listener

import com.dradenix.mjem.fragment.MusicPlayListFragment
import kotlin.jvm.internal.Ref

class ListPositionRunnable(val owner: MusicPlayListFragment.ListObserver, val index: Ref.IntRef) : Runnable {
        override fun run() {
            owner.fragment.binding.recyclerView.scrollToPosition(index.element)
        }
    }
