/*
 * Keeps one shared set of player views, the player height and the scene resources. It restarts
 * every player on its day or night local video, chosen by list index.
 */
package app.video.player

import android.net.Uri
import com.google.android.exoplayer2.ui.PlayerView
import com.dradenix.tool.AppDelegate
import com.dradenix.tool.DeviceTool
import app.util.text.TextFormatter
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player

/**
 * @Description 视频管理器
 */
class VideoManager private constructor(){
    companion object {
        val instance = VideoManager()

        /**
         * 播放列表
         */
        var playerViews = ArrayList<PlayerView>()
        /**
         * 0 means not yet known; PlayerEventListener fills it in from the first video size.
         */
        var playerHeight = 0
        var screenWidth = DeviceTool.getScreenWidth()
        val resources = SceneResources()

        /**
         * 释放所有播放器并清空播放列表
         */
        fun onDestroy() {
            // Releases each player and detaches it from its view before the list is emptied.
            for (playerView in playerViews) {
                playerView.player?.release()
                playerView.player = null
            }
            playerViews.clear()
        }
    }
    fun playAllPlayers() {
        // Does nothing on versions below Android P.
        if (DeviceTool.isBelowAndroidP()) return
        for (index in playerViews.indices) {
            val playerView = playerViews[index]
            val player = playerView?.player
            if (null != player) {
                player.stop()
                player.clearMediaItems()
                // The view's list index selects the scene video, and there are three of each kind.
                prepareLocalItem(index, player)
            }
        }
    }
    @Suppress("KotlinConstantConditions")
    fun prepareLocalItem(index: Int, player: Player) {
        val path = (TextFormatter.createBuilder("android.resource://")
            .append(AppDelegate.getAppContext().packageName).append("/")
            .append(if (resources.isDay) resources.dayRawIds[index] else resources.nightRawIds[index])
            ).toString()
        val mediaItem = MediaItem.Builder().setUri(Uri.parse(path)).build()
        player.setMediaItem(mediaItem)
        player.setPlayWhenReady(true)
        player.prepare()
    }
}
