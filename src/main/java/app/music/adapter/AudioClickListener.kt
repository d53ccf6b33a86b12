/*
 * Forwards a click on an album list row to the row's adapter with the audio item and its position,
 * dropping clicks that ResourceUtils.isClickAllowed rejects.
 */
package app.music.adapter

import android.view.View
import app.util.ResourceUtils
import com.dradenix.http.musicinfo.bean.PSMusicListResp
import com.dradenix.mjem.adapter.MusicAlbumListAdapter

class AudioClickListener(val holder: MusicAlbumListAdapter.MusicAlbumViewHolder, val audio: PSMusicListResp.Audio, val position: Int) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        if (ResourceUtils.isClickAllowed()) {
            holder.adapter.onItemClick(audio, position)
        }
    }
}
