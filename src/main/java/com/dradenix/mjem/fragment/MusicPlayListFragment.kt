/*
 * Shows the songs of one container, fetched through MusicInfoViewModel, in a RecyclerView, and
 * keeps each row's playState in step with the shared AudioPlayer singleton. onCreate reads the
 * container from the arguments, onCreateView inflates the binding, and onViewCreated creates the
 * view model, attaches the adapter, observes audioLiveData and calls loadData, whose result comes
 * back through that observer. onActivityCreated registers playbackListener and onDestroy removes
 * it, and in between every player callback goes to a handler that rewrites row states and calls
 * notifyDataSetChanged. A row click either steers the player's current playlist or replaces it
 * with one built from the adapter rows. isPageResumed, set in onResume and onPause, makes
 * updatePlayingState do nothing while the page is not resumed.
 */
package com.dradenix.mjem.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import app.eventlog.EventTask
import app.lifecycle.BaseFragment
import app.ui.binding2.ListViewBinding
import app.share.util.AppUtils
import app.util.EventPoster
import audio.playback.PlaybackListener
import com.dradenix.http.musicinfo.bean.PSMusicListResp
import com.dradenix.mjem.adapter.MusicAlbumListAdapter
import com.dradenix.mjem.model.ContainerNative
import com.dradenix.mjem.viewmodel.MusicInfoViewModel
import com.dradenix.mjmusicplaymodule.model.Music
import com.dradenix.mjmusicplaymodule.service.AudioPlayer
import com.dradenix.statistics.EVENT_TAG
import com.dradenix.tool.DeviceTool
import com.dradenix.tool.thread.ThreadPriority
import com.dradenix.tool.thread.ThreadType
import com.dradenix.widget.R

class MusicPlayListFragment : BaseFragment() {

    // The player's callbacks, passed on to this fragment's handlers below.
    private val playbackListener = object : PlaybackListener {
        override fun onLyricUpdate(albumId: String, songId: String) = onSongChanged(albumId, songId)
        override fun onPlayError(errorTag: AudioPlayer.PlayErrorTag?) = this@MusicPlayListFragment.onPlayError(errorTag)
        override fun onMusicStart(music: Music?) = onMusicChanged(music)
        override fun onTrackChanged(albumId: String, songId: String, progress: Int) = onSongSwitched(albumId, songId, progress)
        override fun onBufferingUpdate(percent: Int) = this@MusicPlayListFragment.onBufferingUpdate(percent)
        // Both resume and pause end in updatePlayingState, so the current row switches between
        // state 2 and 3 whenever playback is toggled elsewhere.
        override fun onResume() = onPlayCompleted()
        override fun onPause() = onPlayStateUpdate()
        override fun onSeek(progress: Int) = onProgressUpdate(progress)
    }

    /**
     * Set in onCreate from the arguments; loadData and onResume dereference its id with !!, and
     * its name becomes the album of every Music built on a click.
     */
    private var container: ContainerNative? = null

    /**
     * The click lambda refers to adapter itself, which works because by lazy has finished
     * initializing before any click can arrive.
     */
    private val adapter: MusicAlbumListAdapter by lazy {
        MusicAlbumListAdapter { audio, position ->
            EventPoster.submitTask(
                EventTask(
                    EVENT_TAG.INNO_EM_FOREST_MUSICLIST_CK,
                    2,
                    Bundle(1).apply { putString(KEY_EVENT_PARAMS, audio.id) }
                ),
                ThreadType.EVENT,
                ThreadPriority.NORMAL
            )

            // The player's playlist counts as this list when it is non-empty, its first entry has
            // the clicked album id, and it has as many entries as the adapter. For example, 12
            // playing songs of album A against 12 rows of A reuse the playlist, but 10 against 12
            // rebuild it, so that a row position is also the playlist index.
            val musicList = AudioPlayer.AudioPlayerHolder.instance.playlist
            if (!musicList.isNullOrEmpty() && musicList[0].albumId == audio.albumId && musicList.size == adapter.audioList.size) {

                // Another row starts that row; on the same row a pause resumes, loading is left
                // alone, a stopped player restarts it, and a row that is already playing keeps
                // playing.
                if (AudioPlayer.AudioPlayerHolder.instance.getPlayPosition() != position) {
                    AudioPlayer.AudioPlayerHolder.instance.play(position)
                } else if (AudioPlayer.AudioPlayerHolder.instance.isPaused()) {
                    AudioPlayer.AudioPlayerHolder.instance.resume()
                } else if (AudioPlayer.AudioPlayerHolder.instance.isPreparing()) {
                    // nothing to do while loading
                } else if (!AudioPlayer.AudioPlayerHolder.instance.isPlaying()) {
                    AudioPlayer.AudioPlayerHolder.instance.play(position)
                }
                return@MusicAlbumListAdapter
            }

            // Rows become Music in adapter order: isSecret 0 gives type 2, any other value type 1,
            // and len is multiplied by 1000, so len 185 gives duration 185000.
            val newList = arrayListOf<Music>()
            adapter.audioList.forEach {
                newList.add(Music().apply {
                    songId = it.id
                    title = it.name
                    artist = it.author
                    album = container?.name
                    coverPath = it.icon
                    path = it.url
                    fileName = it.name
                    albumId = it.albumId
                    type = if (it.isSecret == 0) 2 else 1
                    secret = it.secret
                    duration = it.len * 1000L
                })
            }
            // The playlist must be replaced before play(position), so that the position indexes
            // the new list.
            AudioPlayer.AudioPlayerHolder.instance.updatePlaylist(newList)
            AudioPlayer.AudioPlayerHolder.instance.play(position)

        }

    }

    /**
     * Scrolls to the first row whose album id and song id match the current music; nothing happens
     * with no current music, no rows or no match.
     */
    fun scrollToCurrentMusic() {
        val passed = AudioPlayer.AudioPlayerHolder.instance.getCurrentMusic() ?: return
        if (adapter.audioList.isEmpty()) return
        for ((index, audio) in adapter.audioList.withIndex()) {
            if (audio.albumId == passed.albumId && audio.id == passed.songId) {
                // Posting lets the scroll run after any pending layout of freshly set data.
                binding.recyclerView.post {
                    binding.recyclerView.scrollToPosition(index)
                }
                return
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The fragment must be created with arguments that hold a ContainerNative under
        // KEY_CONTAINER; otherwise the !! or the cast throws.
        val args = arguments!!
        args.getInt(KEY_POSITION, INITIAL_INDEX)
        container = args.getSerializable(KEY_CONTAINER) as ContainerNative
    }

    lateinit var binding: ListViewBinding

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Usually the adapter is still empty here, so this only takes effect when rows are already
        // loaded.
        onMusicChanged(AudioPlayer.AudioPlayerHolder.instance.getCurrentMusic())
        AppUtils.getPlayMode()
        AudioPlayer.AudioPlayerHolder.instance.listeners.add(playbackListener)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The binding is kept for every later step; loadData, the observer and the scroll helpers
        // all use it.
        ListViewBinding.inflate(inflater, container, false).run {
            binding = this
            return this.rootView
        }
    }

    /**
     * With a network it shows loading and asks the view model for this container's audios; without
     * one it shows a no-network state whose retry runs this method again.
     */
    fun loadData() {
        if (DeviceTool.isNetworkAvailable()) {
            binding.emptyStateView.showLoading()
            mViewModel.getAudioList(container?.id!!)
        } else {
            binding.emptyStateView.showNoNetwork {
                loadData()
            }
        }
    }

    override fun onDestroy() {
        // Undoes the registration made in onActivityCreated, so the player stops calling handlers
        // that touch this fragment's binding.
        AudioPlayer.AudioPlayerHolder.instance.listeners.remove(playbackListener)
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // Must be set before updatePlayingState, which returns without changes while it is false.
        isPageResumed = true
        if (adapter.audioList.isNotEmpty()) {
            updatePlayingState(adapter.audioList)
        }

        // Logs a view event with the container id on every resume, not only the first.
        EventPoster.submitTask(
            EventTask(
                EVENT_TAG.INNO_EM_FOREST_MUSICLIST_SW,
                2,
                Bundle(1).apply { putString(KEY_EVENT_PARAMS, container?.id!!) }
            ),
            ThreadType.EVENT,
            ThreadPriority.NORMAL
        )
    }

    override fun onPause() {
        super.onPause()
        isPageResumed = false
    }

    var isPageResumed: Boolean = false
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The view model is scoped to this fragment; mViewModel has to be assigned here before
        // loadData runs.
        mViewModel = ViewModelProvider(
            this,
            ViewModelProvider.AndroidViewModelFactory(requireActivity().application)
        ).get(MusicInfoViewModel::class.java)
        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        binding.recyclerView.adapter = adapter
        mViewModel.audioLiveData.observe(viewLifecycleOwner, Observer {
            // A null or failed response falls through to the error state with retry; a successful
            // one with no audios shows the empty state.
            if (it != null && it.OK()) {
                it.data?.let { data ->
                    if (!data.audios.isNullOrEmpty()) {
                        binding.emptyStateView.showContent()
                        binding.emptyStateText.text = data.desc
                        val currentMusic = AudioPlayer.AudioPlayerHolder.instance.getCurrentMusic()
                        var scrollPos = 0
                        currentMusic?.let {
                            // Marks the row of the current music 3, or 2 if the player is playing,
                            // before the rows reach the adapter. For example, the current song at
                            // index 4 while playing gets state 2 and a posted scroll to 4.
                            data.audios.forEachIndexed { index, audio ->
                                if (audio.albumId == currentMusic.albumId && audio.id == currentMusic.songId) {
                                    scrollPos = index
                                    audio.playState = 3
                                    if (AudioPlayer.AudioPlayerHolder.instance.isPlaying()) {
                                        audio.playState = 2
                                    }
                                }
                            }
                        }

                        adapter.audioList.clear()
                        adapter.audioList.addAll(data.audios)
                        adapter.notifyDataSetChanged()

                        // Index 0 is already at the top, so only a later row needs a scroll.
                        if (scrollPos > 0) {
                            binding.recyclerView.post {
                                binding.recyclerView.scrollToPosition(scrollPos)
                            }
                        }

                        return@Observer
                    }
                    binding.emptyStateView.showEmpty(R.string.empty_data)
                    return@Observer
                }
            }
            binding.emptyStateView.showError { loadData() }
        })

        loadData()
    }

    /**
     * Acts only when the callback's ids are the current music. begin 100 runs the full
     * playing-state refresh; any other value marks the row with state 1 through updatePlayState,
     * unless it already has that state.
     */
    fun onSongSwitched(albumId: String, songId: String, begin: Int) {
        if (adapter.audioList.isEmpty()) return
        val music = AudioPlayer.AudioPlayerHolder.instance.getCurrentMusic()
        if (music != null && music.albumId == albumId && music.songId == songId) {
            val data = adapter.audioList

            if (begin == 100) {
                updatePlayingState(data)
            } else {
                val selected = data.filter {
                    it.albumId == albumId && it.id == songId
                }
                if (selected.isNotEmpty()) {
                    val selectedItem = selected[0]
                    if (selectedItem.playState != 1) {
                        updatePlayState(data, albumId, songId)
                    }
                }
            }
        }
    }

    /**
     * A null music is ignored; otherwise row states are refreshed, then the list scrolls to the
     * current song.
     */
    fun onMusicChanged(music: Music?) {
        if (music == null) return
        if (adapter.audioList.isNotEmpty()) {
            updatePlayingState(adapter.audioList)
        }

        if (adapter.audioList.isNotEmpty())
            scrollToCurrentMusic()
    }

    fun onPlayStateUpdate() {
        if (adapter.audioList.isNotEmpty()) {
            updatePlayingState(adapter.audioList)
        }
    }


    /**
     * The error tag is not used; the rows are simply re-synced with the player.
     */
    fun onPlayError(tag: AudioPlayer.PlayErrorTag?) {
        if (adapter.audioList.isNotEmpty()) {
            updatePlayingState(adapter.audioList)
        }
    }

    /**
     * Reached from the lyric callback; when the ids match the current music, the matching row gets
     * state 1.
     */
    fun onSongChanged(albumId: String, songId: String) {
        if (adapter.audioList.isEmpty()) return
        val music = AudioPlayer.AudioPlayerHolder.instance.getCurrentMusic()
        if (music != null && music.albumId == albumId && music.songId == songId) {
            val list = adapter.audioList
            updatePlayState(list, albumId, songId)
        }
    }

    fun onPlayCompleted() {
        if (adapter.audioList.isNotEmpty()) {
            updatePlayingState(adapter.audioList)
        }
    }

    fun onBufferingUpdate(percent: Int) {}

    fun onProgressUpdate(progress: Int) {}

    /**
     * Moves the state 1 marker, looking only at the first row with state 1 and the first row
     * matching the ids. Different rows: the old one becomes 0 and the target 1. Same row: nothing
     * changes, but the adapter is still notified. Only a target: it becomes 1. Only an old marker:
     * it is cleared. Neither: nothing happens and nothing is notified.
     */
    private fun updatePlayState(
        list: ArrayList<PSMusicListResp.Audio>,
        albumId: String?,
        songId: String?
    ) {
        val stoppedList = list.filter { it.playState == 1 }
        val selectedList = list.filter { it.albumId == albumId && it.id == songId }
        if (stoppedList.isNotEmpty() && selectedList.isNotEmpty()) {
            // Compares song ids only; album ids were already matched when selectedList was built.
            if (stoppedList[0].id != selectedList[0].id) {

                stoppedList[0].playState = 0
                selectedList[0].playState = 1
            }
            adapter.notifyDataSetChanged()
        } else if (stoppedList.isEmpty() && selectedList.isNotEmpty()) {

            selectedList[0].playState = 1
            adapter.notifyDataSetChanged()
        } else if (stoppedList.isNotEmpty() && selectedList.isEmpty()) {

            stoppedList[0].playState = 0
            adapter.notifyDataSetChanged()
        }
    }

    // playState 2 marks the current song while playing, 3 while it is not playing
    fun updatePlayingState(list: ArrayList<PSMusicListResp.Audio>?) {
        val currentMusic = AudioPlayer.AudioPlayerHolder.instance.getCurrentMusic() ?: return
        if (list.isNullOrEmpty()) return

        if (isPageResumed) {
            // Any state 1 marker from updatePlayState is cleared first, because this method only
            // uses states 0, 2 and 3.
            val stopList = list.filter { it.playState == 1 }
            if (stopList.isNotEmpty()) {
                stopList[0].playState = 0
            }
            val stopProgressList = list.filter {
                it.playState == 2 || it.playState == 3
            }

            val selectedList = list.filter { it.albumId == currentMusic.albumId && it.id == currentMusic.songId }
            // For example, row 2 holds state 3 and the current song is row 5 while playing: row 2
            // becomes 0 and row 5 becomes 2. If both are the same row, only its 2 or 3 is reset.
            if (stopProgressList.isNotEmpty() && selectedList.isNotEmpty()) {
                if (stopProgressList[0].id != selectedList[0].id) {
                    //不是同一个，需要更新上一个的状态
                    stopProgressList[0].playState = 0
                    if (AudioPlayer.AudioPlayerHolder.instance.isPlaying()) {
                        selectedList[0].playState = 2
                    } else {
                        selectedList[0].playState = 3
                    }
                } else {
                    //的一个，直接设置一下是不是播放状态即可
                    if (AudioPlayer.AudioPlayerHolder.instance.isPlaying()) {
                        selectedList[0].playState = 2
                    } else {
                        selectedList[0].playState = 3
                    }
                }
                adapter.notifyDataSetChanged()
            } else if (stopProgressList.isEmpty() && selectedList.isNotEmpty()) {
                if (AudioPlayer.AudioPlayerHolder.instance.isPlaying()) {
                    selectedList[0].playState = 2
                } else {
                    selectedList[0].playState = 3
                }
                adapter.notifyDataSetChanged()
            } else if (stopProgressList.isNotEmpty() && selectedList.isEmpty()) {
                stopProgressList[0].playState = 0
                adapter.notifyDataSetChanged()
            }
        }


    }


    companion object {
        private const val INITIAL_INDEX = 0

        /**
         * Argument key whose value onCreate reads, with INITIAL_INDEX as the default.
         */
        private const val KEY_POSITION = "key_position"

        private const val KEY_CONTAINER = "key_container"

        /**
         * Bundle key for event payloads: the song id on a row click, the container id on resume.
         */
        private const val KEY_EVENT_PARAMS = "key_event_params"
    }

    /**
     * Assigned in onViewCreated; loadData called before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mViewModel: MusicInfoViewModel

    /**
     * The fragment as its list observer's retry click and posted scroll (app.music.listener) reach
     * it.
     */
    class ListObserver(val fragment: MusicPlayListFragment)
}
