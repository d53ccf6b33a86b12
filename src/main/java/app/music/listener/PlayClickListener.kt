/*
 * Click listener that makes the owner's MusicPlayFragment reload its containers.
 */
package app.music.listener

import android.view.View
import com.dradenix.mjem.fragment.MusicPlayFragment

class PlayClickListener(val owner: MusicPlayFragment.ListObserver):View.OnClickListener {
    override fun onClick(v: View?) {
        owner.fragment.loadContainers()
    }
}
