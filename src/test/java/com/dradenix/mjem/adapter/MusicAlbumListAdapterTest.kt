/*
 * Checks the click guard of MusicAlbumListAdapter. With lastClickTime reset to 0, the first tap on
 * a bound row passes and hands the callback the song and its position 0. A second tap at once is
 * dropped, so the callback runs exactly once.
 */
package com.dradenix.mjem.adapter

import android.widget.FrameLayout
import app.util.ResourceUtils
import com.dradenix.http.musicinfo.bean.PSMusicListResp
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class MusicAlbumListAdapterTest {

    @Test
    fun aTapOnASongPlaysItAndASecondTapAtOnceIsDropped() {
        val played = mutableListOf<Pair<String, Int>>()
        val adapter = MusicAlbumListAdapter { audio, position -> played += audio.name to position }
        adapter.audioList += PSMusicListResp.Audio().apply { name = "rain" }
        val holder = adapter.onCreateViewHolder(FrameLayout(RuntimeEnvironment.getApplication()), 0)
        adapter.onBindViewHolder(holder, 0)
        ResourceUtils.lastClickTime = 0

        holder.itemView.performClick()
        holder.itemView.performClick()
        assertEquals(listOf("rain" to 0), played)
    }
}
