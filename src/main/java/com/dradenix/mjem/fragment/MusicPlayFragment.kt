/*
 * Shows the music screen, with a tabbed pager of per-group playlist pages, transport controls and
 * a slide-up playlist panel, all driven by the shared AudioPlayer singleton. Group data comes from
 * the activity-scoped MusicInfoViewModel. The container observer builds one MusicPlayListFragment
 * per group, chooses the tab to show and may request a group's audio list; the audio observer then
 * turns that list into Music objects and gives them to the player. groupId and audioId hold a
 * pending request from selectGroup or playAudio, and resetSelection clears them after each audio
 * result or failed load. Player callbacks arrive only between onActivityCreated, which registers
 * playbackListener, and onDestroy, which removes it.
 */
package com.dradenix.mjem.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.preference.PreferenceManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.TranslateAnimation
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.dradenix.mjem.R
import com.dradenix.mjem.viewmodel.MusicInfoViewModel
import com.dradenix.mjmusicplaymodule.enums.PlayModeEnum
import com.dradenix.mjmusicplaymodule.model.Music
import com.dradenix.mjmusicplaymodule.service.AudioPlayer
import com.dradenix.statistics.EVENT_TAG
import com.dradenix.tool.AppDelegate
import com.dradenix.tool.DeviceTool
import com.dradenix.tool.thread.ThreadPriority
import com.dradenix.tool.thread.ThreadType
import app.ui.binding2.MainViewBinding
import app.lifecycle.BaseFragment
import app.share.util.AppUtils
import app.core.tabs.TabMediator
import app.drawable.AlphaStateDrawable
import app.music.adapter.MusicFragmentAdapter
import app.eventlog.EventTask
import app.util.EventPoster
import app.util.ResourceUtils
import audio.playback.PlaybackListener

/**
 * A single onClick serves every control by branching on the clicked view's id; most branches also
 * log a numeric action code through logPlayAction.
 */
class MusicPlayFragment : BaseFragment(), View.OnClickListener {

    // The player's callbacks, passed on to this fragment's handlers below.
    private val playbackListener = object : PlaybackListener {
        override fun onLyricUpdate(albumId: String, songId: String) = onSongChanged(albumId, songId)
        override fun onPlayError(errorTag: AudioPlayer.PlayErrorTag?) = this@MusicPlayFragment.onPlayError(errorTag)
        override fun onMusicStart(music: Music?) = onMusicChanged(music)
        override fun onTrackChanged(albumId: String, songId: String, progress: Int) = onSongSwitched(albumId, songId, progress)
        override fun onBufferingUpdate(percent: Int) = onBufferProgress(percent)
        // The player's onResume and onPause callbacks go to onPlayCompleted and onPlayStateUpdate,
        // which set and clear the centre icon's selected state.
        override fun onResume() = onPlayCompleted()
        override fun onPause() = onPlayStateUpdate()
        override fun onSeek(progress: Int) {}
    }

    companion object {
        /**
         * The group that is loaded when nothing is playing and no group was requested; every built
         * Music also takes its album name from the group at this index.
         */
        const val INITIAL_INDEX = 0
    }

    lateinit var binding: MainViewBinding
    /**
     * A pending selection from selectGroup; null or empty means none, and the observers read it to
     * decide what to load and whether to start playback.
     */
    private var groupId: String? = null
    private var audioId: String? = null

    /**
     * Rebuilt on each successful container result, one page per group in the same order as the
     * tabs, so onClick can index it by the selected tab position.
     */
    val fragmentList: MutableList<Fragment> = mutableListOf()

    /**
     * Scoped to the activity, so every fragment of that activity asking the same way gets this
     * same instance and its LiveData.
     */
    val viewModel: MusicInfoViewModel by lazy {
        ViewModelProvider(requireActivity(), ViewModelProvider.AndroidViewModelFactory(requireActivity().application))
            .get(MusicInfoViewModel::class.java)
    }

    private val pagerAdapter: MusicFragmentAdapter by lazy {
        MusicFragmentAdapter(this@MusicPlayFragment)
    }

    /**
     * Stays true until a non-empty group list arrives; while it is true, each onResume reloads, so
     * an empty or failed load is retried on the next resume.
     */
    private var needLoadContainer: Boolean = true

    /**
     * Starts one screen height below its place and ends in place; the duration is set to 200 on
     * each use in onClick.
     */
    private val bottomToTopAnimation by lazy {
        TranslateAnimation(0f, 0f, DeviceTool.getScreenHeight().toFloat(), 0f)
    }

    private val topToBottomAnimation by lazy {
        TranslateAnimation(0f, 0f, 0f, DeviceTool.getScreenHeight().toFloat())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        // binding is lateinit, so every handler and player callback relies on this having run
        // first.
        binding = MainViewBinding.bind(inflater.inflate(R.layout.fragment_playmusic_page, container, false))

        return binding.rootView
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val params: LinearLayout.LayoutParams = binding.rocketPager.layoutParams as LinearLayout.LayoutParams
        // The pager height is that fraction of the screen height, e.g. a 1920-pixel screen gives
        // 1376.
        params.height = (DeviceTool.getScreenHeight() * 0.7166666666666667).toInt()
        binding.rocketPager.layoutParams = params
        binding.rocketPager.adapter = pagerAdapter

        // Called once per tab position to fill a custom tab view with the matching group name.
        TabMediator(binding.navigationTabs, binding.rocketPager) { tab, position ->
            tab.customView = layoutInflater.inflate(R.layout.tablayout_music_album_view, null)
            tab.updateView()

            val tvTabView = tab.customView?.findViewById<TextView>(R.id.tv_tab)
            val fragmentSize = pagerAdapter.itemCount
            // The first and last tabs get a full outer margin and a half inner one; e.g. with 3
            // tabs, position 0 gets left x15 and right x7, position 2 gets right x15 and left x7,
            // and position 1 is left alone. With one tab, only the first-tab branch applies.
            if (position == 0 || (fragmentSize > 1 && position == fragmentSize - 1)) {

                val defaultPadding = AppDelegate.getAppContext().resources.getDimensionPixelSize(R.dimen.x15)
                val halfDefaultPadding = AppDelegate.getAppContext().resources.getDimensionPixelSize(R.dimen.x7)
                val layoutParams = tvTabView!!.layoutParams as LinearLayout.LayoutParams
                if (position == 0) {
                    layoutParams.leftMargin = defaultPadding
                    layoutParams.rightMargin = halfDefaultPadding
                }
                if (fragmentSize > 1 && position == fragmentSize - 1) {
                    layoutParams.rightMargin = defaultPadding
                    layoutParams.leftMargin = halfDefaultPadding
                }
                tvTabView.layoutParams = layoutParams
            }
            // The text is null when no container result is held yet.
            tvTabView!!.text = viewModel.containerLiveData.value?.infos?.get(position)?.name
        }.attach()

        binding.backBtn.background = AlphaStateDrawable(R.drawable.icon_audio_list_close)

        binding.circleLoader.orbitIcon1.setOnClickListener(this)
        binding.circleLoader.orbitIcon3.setOnClickListener(this)
        binding.circleLoader.centerIcon.setOnClickListener(this)
        binding.circleLoader.orbitIcon2.setOnClickListener(this)
        binding.circleLoader.orbitIcon4.setOnClickListener(this)
        binding.backBtn.setOnClickListener(this)
        // Touches on the top bar are consumed so they do not reach the views below
        binding.bottomBar.setOnTouchListener { _, _ -> true }
        binding.bottomView.setOnClickListener(this)

        viewModel.containerLiveData.observe(viewLifecycleOwner) { result ->
            if (result?.code == 0) {
                binding.pageTitle.text = result.name
                val infoList = result.infos
                if (!infoList.isNullOrEmpty()) {
                    binding.multiStateView.showContent()

                    // Cleared so that onResume stops reloading once groups are shown.
                    needLoadContainer = false
                    fragmentList.clear()
                    infoList.forEachIndexed { position, container ->
                        fragmentList.add(MusicPlayListFragment().apply {
                            arguments = Bundle(2).apply {
                                putInt("key_position", position)
                                putSerializable("key_container", container)
                            }
                        })
                    }

                    pagerAdapter.setList(fragmentList)
                    val currentMusic = AudioPlayer.AudioPlayerHolder.instance.getCurrentMusic()
                    //有播放歌曲的情况下，显示播放歌曲所在的Group
                    var showGroupId = ""
                    // A pending groupId wins; otherwise the tab of the playing song's albumId is
                    // chosen; with neither, showGroupId stays empty and the first tab remains
                    // selected.
                    if (groupId.isNullOrEmpty()) {
                        if (null != currentMusic) {
                            showGroupId = currentMusic.albumId
                        }
                    } else {
                        showGroupId = groupId!!
                    }
                    if (showGroupId.isNotEmpty()) {
                        infoList.forEachIndexed { index, containerNative ->
                            if (containerNative.id == showGroupId) {
                                // Index 0 is skipped because it is already the default tab; the
                                // selection is posted so it runs after this observer returns and
                                // the new pages are set.
                                if (index > 0) {
                                    binding.navigationTabs.post {
                                        binding.navigationTabs.selectTab(index)
                                    }
                                }
                            }
                        }
                    }

                    // Without a pending group, the first group's audio is requested only when the
                    // player has no playlist, so an existing playlist is not replaced.
                    if (!groupId.isNullOrEmpty()) {
                        viewModel.getAudioList(groupId!!)
                    } else {
                        if (AudioPlayer.AudioPlayerHolder.instance.playlist.isNullOrEmpty()) {
                            viewModel.getAudioList(infoList[INITIAL_INDEX].id!!)
                        }
                    }
                } else {
                    // Empty group list: the pending selection is dropped, and needLoadContainer
                    // stays true so the next resume reloads.
                    resetSelection()
                    binding.multiStateView.showEmpty(com.dradenix.widget.R.string.empty_data)
                }
            } else {
                resetSelection()
                // The error view's retry calls loadContainers again.
                binding.multiStateView.showError { loadContainers() }
            }
        }

        viewModel.audioLiveData.observe(viewLifecycleOwner) { result ->
            if (result != null && result.OK()) {
                if (null != result.data && !result.data?.audios.isNullOrEmpty()) {
                    val currentPlaylist = AudioPlayer.AudioPlayerHolder.instance.playlist
                    // Without a pending group, a player that already has a playlist keeps it and
                    // this result is ignored.
                    if (groupId.isNullOrEmpty() && !currentPlaylist.isNullOrEmpty()) {
                        return@observe
                    }

                    val playlist: MutableList<Music> = ArrayList<Music>()
                    var startPlayAt = 0
                    result.data?.audios?.forEachIndexed { index, audioListNative ->
                        val music = Music()
                        // startPlayAt becomes the index of the audio whose id equals audioId; it
                        // stays 0 when none match, and the last match wins if ids repeat.
                        if (!audioId.isNullOrEmpty()) {
                            if (audioId == audioListNative.id) {
                                startPlayAt = index
                            }
                        }
                        music.songId = audioListNative.id
                        music.title = audioListNative.name
                        music.artist = audioListNative.author
                        music.album = viewModel.containerLiveData.value?.infos?.get(INITIAL_INDEX)?.name
                        music.coverPath = audioListNative.icon
                        music.path = audioListNative.url
                        music.fileName = audioListNative.name
                        music.albumId = audioListNative.albumId
                        // isSecret 0 maps to type 2 and any other value to 1.
                        music.type = if (audioListNative.isSecret == 0) 2 else 1
                        music.secret = audioListNative.secret
                        // len is scaled by 1000, e.g. 215 becomes 215000.
                        music.duration = audioListNative.len * 1000L

                        playlist.add(music)
                    }

                    // The player's list is always replaced here, but playback starts only when
                    // both a group and an audio were requested; selectGroup with a null audioId
                    // just swaps the list.
                    AudioPlayer.AudioPlayerHolder.instance.updatePlaylist(playlist)
                    if (!groupId.isNullOrEmpty() && !audioId.isNullOrEmpty()) {
                        AudioPlayer.AudioPlayerHolder.instance.play(startPlayAt)
                    }
                    // Every outcome clears the pending selection, so a later audio result does not
                    // reuse an old audioId.
                    resetSelection()
                } else {
                    resetSelection()
                }
            } else {
                resetSelection()
            }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Brings the centre and mode icons in line with the player's current state before
        // callbacks start arriving.
        onMusicChanged(AudioPlayer.AudioPlayerHolder.instance.getCurrentMusic())
        updatePlayModeIcon()
        AudioPlayer.AudioPlayerHolder.instance.listeners.add(playbackListener)
    }

    override fun onResume() {
        super.onResume()
        if (needLoadContainer) {
            loadContainers()
        }
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onDestroy() {
        AudioPlayer.AudioPlayerHolder.instance.listeners.remove(playbackListener)
        super.onDestroy()
    }

    override fun onClick(v: View?) {
        // A null view throws here.
        val id = v!!.id
        if (id == R.id.iv_play_bar_prev) {
            // When ResourceUtils.isClickAllowed is false, the click is dropped and nothing is
            // logged.
            if (!ResourceUtils.isClickAllowed()) {
                return
            }
            binding.circleLoader.loadingAnimation.visibility = View.GONE
            AudioPlayer.AudioPlayerHolder.instance.prev()
            logPlayAction(1)
        } else if (id == R.id.iv_play_bar_play) {
            if (!ResourceUtils.isClickAllowed()) {
                return
            }
            // With an empty playlist, a toast is shown and the groups are reloaded, yet playPause
            // is still called after.
            if (AudioPlayer.AudioPlayerHolder.instance.playlist.isNullOrEmpty()) {
                AppUtils.showToast(ResourceUtils.appContext.getString(R.string.server_exception))
                loadContainers()
            }
            AudioPlayer.AudioPlayerHolder.instance.playPause()
            logPlayAction(2)
        } else if (id == R.id.iv_play_bar_next) {
            if (!ResourceUtils.isClickAllowed()) {
                return
            }
            binding.circleLoader.loadingAnimation.visibility = View.GONE
            AudioPlayer.AudioPlayerHolder.instance.next(false)
            logPlayAction(3)
        } else if (id == R.id.v_play_bar_playlist) {
            // The panel opens only when it is hidden; logPlayAction(4) runs either way.
            if (binding.floatingButton.visibility == View.INVISIBLE) {
                val currentMusic = AudioPlayer.AudioPlayerHolder.instance.getCurrentMusic()
                if (null != currentMusic) {
                    // Switches to the tab of the group that holds the playing song, if that group
                    // is listed.
                    viewModel.containerLiveData.value?.infos?.let { infoList ->
                        if (!infoList.isNullOrEmpty()) {
                            infoList.forEachIndexed { index, containerNative ->
                                val infoId = containerNative.id
                                if (infoId == currentMusic.albumId) {
                                    binding.navigationTabs?.let {
                                        if (it.selectedTabPosition != index) {
                                            binding.navigationTabs.selectTab(index)
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

                // The cast relies on fragmentList having a page at the selected tab position.
                if (fragmentList.isNotEmpty()) {
                    val musicPlayListFragment: MusicPlayListFragment? = fragmentList[binding.navigationTabs.selectedTabPosition] as MusicPlayListFragment?
                    musicPlayListFragment?.scrollToCurrentMusic()
                }
                binding.floatingButton.visibility = View.VISIBLE
                binding.bottomView.visibility = View.VISIBLE
                bottomToTopAnimation.duration = 200
                binding.floatingButton.startAnimation(bottomToTopAnimation)

                if (!viewModel.containerLiveData.value?.infos.isNullOrEmpty()) {
                    EventPoster.submitTask(
                        EventTask(
                            EVENT_TAG.INNO_EM_FOREST_MUSICLIST_SW, 2,
                            Bundle(1).apply {
                                // Logs the id of the group at the pager's current page.
                                putString("key_event_params", viewModel.containerLiveData.value!!.infos!![binding.rocketPager.currentItem].id)
                            }
                        ),
                        ThreadType.EVENT, ThreadPriority.NORMAL
                    )
                }
            }
            logPlayAction(4)
        } else if (id == R.id.iv_mode) {
            // The stored play mode is read as a PlayModeEnum name; the new mode is saved under
            // "play_mode" as its value(), and the icon is then refreshed.
            var mode = PlayModeEnum.valueOf(AppUtils.getPlayMode())
            // Modes at positions 0 and 1 of PlayModeEnum switch to SINGLE and LOOP; other modes stay
            when (mode.ordinal) {
                0 -> mode = PlayModeEnum.SINGLE
                1 -> mode = PlayModeEnum.LOOP
            }
            PreferenceManager.getDefaultSharedPreferences(ResourceUtils.appContext).edit().putInt("play_mode", mode.value()).apply()
            updatePlayModeIcon()
            logPlayAction(0)
        } else if (id == R.id.layoutGroupRootBG) {
            hidePlayList()
        } else if (id == R.id.iv_close) {
            hidePlayList()
        }
    }

    /**
     * No-op when the panel is already hidden, so repeated close clicks do not replay the
     * slide-down.
     */
    fun hidePlayList() {
        if (binding.floatingButton.visibility == View.VISIBLE) {
            binding.floatingButton.visibility = View.INVISIBLE
            binding.bottomView.visibility = View.INVISIBLE
            topToBottomAnimation.duration = 200
            binding.floatingButton.startAnimation(topToBottomAnimation)
        }
    }

    fun onBufferProgress(percent: Int) {
    }

    /**
     * Only progress 100 hides the loading animation; any other value leaves it as is.
     */
    fun onSongSwitched(albumId: String, songId: String, progress: Int) {
        if (progress == 100) {
            binding.circleLoader.loadingAnimation.visibility = View.GONE
        }
    }

    fun onSongChanged(albumId: String, songId: String) {
        // The loading animation stays visible until onSongSwitched reports progress 100 or
        // prev/next hides it.
        binding.circleLoader.loadingAnimation.visibility = View.VISIBLE
    }

    fun onMusicChanged(music: Music?) {
        // A null music leaves the icon unchanged; otherwise it is selected while the player is
        // playing or preparing.
        if (null == music) {
            return
        }
        binding.circleLoader.centerIcon.isSelected = AudioPlayer.AudioPlayerHolder.instance.isPlaying() || AudioPlayer.AudioPlayerHolder.instance.isPreparing()
    }

    fun onPlayError(errorTag: AudioPlayer.PlayErrorTag?) {
        binding.circleLoader.centerIcon.isSelected = false
    }

    fun onPlayCompleted() {
        binding.circleLoader.centerIcon.isSelected = true
        // Logs the current song id, or null when nothing is current.
        EventPoster.submitTask(
            EventTask(
                EVENT_TAG.INNO_EM_FOREST_MUSIC_ST, 2,
                Bundle(1).apply { putString("key_event_params", AudioPlayer.AudioPlayerHolder.instance.getCurrentMusic()?.songId) }
            ),
            ThreadType.EVENT, ThreadPriority.NORMAL
        )
    }

    fun onPlayModeChanged(mode: Int) {
    }

    fun onPlayStateUpdate() {
        binding.circleLoader.centerIcon.isSelected = false
    }

    fun loadContainers() {
        // Offline, the pending selection is dropped and the no-network view retries this same
        // method.
        if (DeviceTool.isNetworkAvailable()) {
            binding.multiStateView.showLoading()
            viewModel.getMusicContainerList()
        } else {
            resetSelection()
            binding.multiStateView.showNoNetwork { loadContainers() }
        }
    }

    /**
     * If groups are loaded, the tab whose id matches is selected and its audio requested; if none
     * match, nothing is requested and the pending ids stay set. If no groups are loaded, they are
     * fetched and the container observer then acts on groupId.
     */
    fun selectGroup(groupId: String?, audioId: String?) {
        this.groupId = groupId
        this.audioId = audioId
        var needLoad: Boolean = true
        viewModel.containerLiveData.value?.let { infoList ->
            if (!infoList.infos.isNullOrEmpty()) {
                needLoad = false
                for ((index, value) in infoList.infos!!.withIndex()) {
                    if (value.id == groupId) {
                        binding.navigationTabs?.let {
                            it.selectTab(index)
                            // Runs once per matching group, so repeated ids would request the list
                            // more than once.
                            viewModel.getAudioList(groupId)
                        }
                    }

                }
            } else {
                needLoad = true
            }
        }
        if (needLoad) {
            loadContainers()
        }
    }

    private fun resetSelection() {
        groupId = null
        audioId = null
    }

    /**
     * A song already in the playlist is played at its index. Otherwise selectGroup loads its
     * group, and the audio observer starts it through audioId; e.g. an audioID missing from the
     * current list triggers that load. Nothing happens when either id is empty.
     */
    fun playAudio(groupID: String, audioID: String) {
        var isFind = false
        if (!groupID.isNullOrEmpty() && !audioID.isNullOrEmpty()) {
            val playList = AudioPlayer.AudioPlayerHolder.instance.playlist
            if (!playList.isNullOrEmpty()) {
                playList.forEachIndexed { index, music ->
                    if (music.albumId == groupID) {
                        if (music.songId == audioID) {
                            isFind = true
                            AudioPlayer.AudioPlayerHolder.instance.play(index)
                        }
                    }
                }
            }
            if (!isFind) {
                selectGroup(groupID, audioID)
            }
        }
    }

    fun updatePlayModeIcon() {
        // The mode integer is used directly as the drawable's level, which picks the icon.
        binding.circleLoader.orbitIcon1.setImageLevel(AppUtils.getPlayMode())
    }

    /**
     * Action codes used in onClick: 0 mode, 1 previous, 2 play/pause, 3 next, 4 playlist.
     */
    fun logPlayAction(action: Int) {
        EventPoster.submitTask(
            EventTask(
                EVENT_TAG.INNO_EM_FOREST_MUSIC_CK, 2,
                Bundle(1).apply { putString("key_event_params", action.toString()) }
            ),
            ThreadType.EVENT, ThreadPriority.NORMAL
        )
    }

    /**
     * The fragment as its list observer's retry click and posted scroll (app.music.listener) reach
     * it.
     */
    class ListObserver(val fragment: MusicPlayFragment)
}
