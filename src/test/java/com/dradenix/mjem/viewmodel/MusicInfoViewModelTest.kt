/*
 * Compares what MusicInfoViewModel posts with the catalogue JSON held by the ServedApp server. The
 * first check covers the first page's name and its containers' ids and names. The second covers
 * the second container's description, songs and album ids. A song's URL is fetched for real, and
 * an unknown album must post an answer that fails OK().
 */
package com.dradenix.mjem.viewmodel

import android.os.Looper
import androidx.lifecycle.LiveData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import app.request.ServedApp
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.net.URL

@RunWith(RobolectricTestRunner::class)
class MusicInfoViewModelTest {

    @get:Rule
    val served = ServedApp()
    private val server get() = served.server

    @Test
    fun albumsAndSongsComeFromTheCatalogue() {
        val catalogue = server.music.catalogue
        val page = catalogue.getAsJsonArray("pages")[0].asJsonObject
        val containers = catalogue.getAsJsonArray("containers").map { it.asJsonObject }
        val viewModel = MusicInfoViewModel()

        viewModel.getMusicContainerList()
        val layer = await(viewModel.containerLiveData)
        assertEquals(0, layer.code)
        assertEquals(page["name"].asString, layer.name)
        assertEquals(page.getAsJsonArray("containers").map { it.asString }, layer.infos!!.map { it.id })
        assertEquals(layer.infos!!.map { id -> containers.first { it["id"].asString == id.id }["name"].asString },
            layer.infos!!.map { it.name })

        val album = containers[1]
        viewModel.getAudioList(album["id"].asString)
        val songs = await(viewModel.audioLiveData)
        assertTrue(songs.OK())
        assertEquals(album["desc"].asString, songs.data.desc)
        assertEquals(album.getAsJsonArray("audios").map { it.asJsonObject["name"].asString }, songs.data.audios.map { it.name })
        songs.data.audios.forEach { assertEquals(album["id"].asString, it.albumId) }
        // Each song's audio is served by the stand-in: a silent WAV as long as the song.
        val first = songs.data.audios[0]
        // A 44-byte WAV header plus 8000 bytes per unit of len, so a song with len 3 is 24044
        // bytes.
        assertEquals(44 + 8000 * first.len, URL(first.url).readBytes().size)

        viewModel.getAudioList("no-such-album")
        // The LiveData still holds the earlier answer, so the predicate waits for a different
        // object before OK() is read.
        assertFalse(await(viewModel.audioLiveData) { it !== songs }.OK())
    }

    /** Runs the main looper until the view model has posted a value that passes, or 10 s are up. */
    private fun <T> await(data: LiveData<T>, fresh: (T) -> Boolean = { true }): T {
        val deadline = System.currentTimeMillis() + 10_000
        while ((data.value == null || !fresh(data.value!!)) && System.currentTimeMillis() < deadline) {
            // The sleep gives the request's background thread real time, and idle then runs what
            // it posted to the main looper.
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        // On timeout the loop just stops, and if nothing was posted the !! throws and fails the
        // test.
        return data.value!!
    }
}
