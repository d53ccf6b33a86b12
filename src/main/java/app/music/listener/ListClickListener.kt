/*
 * Click listener that makes the owner's MusicPlayListFragment reload its data.
 */
package app.music.listener

import android.view.View
import com.dradenix.mjem.fragment.MusicPlayListFragment

class ListClickListener(val owner: MusicPlayListFragment.ListObserver): View.OnClickListener{
        override fun onClick(v: View?) {
            owner.fragment.loadData()
        }
    }
