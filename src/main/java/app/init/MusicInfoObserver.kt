/*
 * Plays the song carried by a music info update. It looks up the music play fragment in the
 * activity's fragment manager and passes it the song's group id and id.
 */
package app.init

import com.dradenix.mjem.fragment.MusicPlayFragment
import com.dradenix.mjemotion.huanxin.entity.EMGetMusicInfo
import com.dradenix.mjsleep.MainActivity
import com.dradenix.mjsleep.R
import androidx.lifecycle.Observer

/**
 * function: MusicInfoObserver
 * Observer receiving message of MusicInfo.
 *
 * usage: play music
 */
class MusicInfoObserver(
        private val activity: MainActivity
) : Observer<EMGetMusicInfo?> {

    override fun onChanged(emGetMusicInfo: EMGetMusicInfo?) {
        // A null update or a null song is ignored, so nothing plays.
        if (emGetMusicInfo != null) {
            val song = emGetMusicInfo.song
            if (song != null) {
                (activity.mFragmentMgr.findFragmentById(R.id.musicPlayFragment) as MusicPlayFragment)
                        .playAudio(song.groupid, song.id)
            }
        }
    }
}
