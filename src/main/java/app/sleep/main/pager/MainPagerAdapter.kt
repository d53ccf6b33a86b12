/*
 * Supplies a fixed-size pager of scene fragments, each told its page index through its arguments.
 * On devices not reported as low end, construction also builds three looping ExoPlayer instances
 * with inflated, controller-less player views. Each player is registered with the video manager by
 * index, and its view is added to the shared list.
 */
package app.sleep.main.pager

import android.os.Bundle
import android.view.LayoutInflater
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.adapter.FragmentViewHolder
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.ui.PlayerView
import com.dradenix.mainmodule.MainSceneFragment
import com.dradenix.mainmodule.R
import com.dradenix.mjsleep.MainActivity
import com.dradenix.tool.AppDelegate
import com.dradenix.tool.DeviceTool
import app.log.LogReporter
import app.video.player.PlayerEventListener
import app.video.player.VideoManager

class MainPagerAdapter : FragmentStateAdapter {

    companion object {
        /**
         * Page count reported to ViewPager2; every position from 0 to 132 creates a scene
         * fragment.
         */
        const val INIT_SIZE = 133

        const val PAGE_KEY = "page_index"
    }

    constructor(act: MainActivity, fragmentMgr: FragmentManager) : super(fragmentMgr, act.lifecycle) {
        val videoManager = VideoManager.instance
        val applicationContext = act.applicationContext
        // prepares three looping players with their views ahead of time
        if (!DeviceTool.isLowEndDevice()) {
            for (i in 0..2) {
                if (!DeviceTool.isLowEndDevice()) {
                    val player = SimpleExoPlayer.Builder(AppDelegate.getAppContext()).build()
                    val playerView: PlayerView = LayoutInflater.from(applicationContext)
                        .inflate(R.layout.view_playerview, null)
                        .findViewById(R.id.view_player)
                    // The tag records the player's slot, 0 to 2, matching the index passed to the
                    // video manager.
                    playerView.tag = i
                    playerView.setShutterBackgroundColor(DeviceTool.getResColor(R.color.transparent))
                    playerView.useController = false
                    player.addListener(PlayerEventListener(player, playerView))
                    playerView.player = player
                    // 2 is Player.REPEAT_MODE_ALL, so each player loops its media.
                    player.setRepeatMode(2)
                    videoManager.prepareLocalItem(i, player)
                    VideoManager.playerViews.add(playerView)
                }
            }
        }
    }

    override fun getItemCount(): Int {
        return INIT_SIZE
    }

    /**
     * Payloads, such as the page index string sent on page selection, are only logged; the item
     * always gets a full bind.
     */
    override fun onBindViewHolder(holder: FragmentViewHolder, position: Int, payloads: MutableList<Any>) {
        onBindViewHolder(holder, position)
        LogReporter.debug("hebinTagAdapter", "onBindViewHolder  playerView position = $position  payloads = $payloads")
    }

    override fun createFragment(position: Int): Fragment {
        LogReporter.debug("hebinTagAdapter", "createFragment  playerView position = $position")
        return MainSceneFragment().apply {
            arguments = Bundle(1).also { bundle -> bundle.putInt(PAGE_KEY, position) }
        }
    }
}
