/*
 * Logs ExoPlayer events for one player and its view. It sizes the view to full screen width, using
 * a player height shared through VideoManager. It also asks the player to play again whenever
 * playback stops.
 */
package app.video.player

import android.view.Gravity
import android.widget.FrameLayout
import app.log.LogReporter
import app.util.text.TextFormatter
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.video.VideoSize

class PlayerEventListener(private val player: ExoPlayer, private val playerView: PlayerView) : Player.Listener {
    override fun onPlaybackStateChanged(playbackState: Int) {
        val messageBuilder = TextFormatter.createBuilder("onPlaybackStateChanged playbackState: ")
        // Values 1 to 4 are ExoPlayer's idle, buffering, ready and ended states; any other value
        // leaves only the prefix in the log line.
        when (playbackState) {
            1 -> messageBuilder.append("STATE_IDLE")
            2 -> messageBuilder.append("STATE_BUFFERING")
            3 -> messageBuilder.append("STATE_READY")
            4 -> messageBuilder.append("STATE_ENDED")
            else -> {}
        }
        LogReporter.debug("MJVideoManager", " " + messageBuilder)

    }

    override fun onPlayWhenReadyChanged(playWhenReady: Boolean, reason: Int) {
        LogReporter.debug("MJVideoManager", "$player : onPlayWhenReadyChanged playWhenReady : $playWhenReady")
    }

    override fun onRenderedFirstFrame() {
        LogReporter.debug("MJVideoManager", "$player : onRenderedFirstFrame")
    }

    override fun onVideoSizeChanged(videoSize: VideoSize) {
        LogReporter.debug("MJVideoManager", "$player : onVideoSizeChanged")
        // The height is computed only once, from the first video size seen, and then reused by
        // every listener. For example, a 1920x1080 video on a 1080-pixel-wide screen gives scale
        // 0.5625 and height 607.
        if (VideoManager.playerHeight == 0) {
            val scale = VideoManager.screenWidth.toFloat() / videoSize.width.toFloat()
            VideoManager.playerHeight = (videoSize.height * scale).toInt()
        }
        if (this.playerView.layoutParams != null) {
            // Assumes the view sits in a FrameLayout. The params change only when the stored
            // height differs, and then the view is pinned to the bottom.
            val params = this.playerView.layoutParams as FrameLayout.LayoutParams
            if (params.height != VideoManager.playerHeight) {
                params.gravity = Gravity.BOTTOM
                params.width = VideoManager.screenWidth
                params.height = VideoManager.playerHeight
            }
        }
    }

    override fun onIsPlayingChanged(isPlaying: Boolean) {
        LogReporter.debug("MJVideoManager", "$player : onIsPlayingChanged isPlaying: $isPlaying")
        // Any switch to not playing, such as a pause, makes this listener call play again.
        if (!isPlaying) {
            LogReporter.debug("MJVideoManager", "$player : onIsPlayingChanged isPlaying: $isPlaying， setPlay")
            player.play()
        }
    }

    override fun onPlayerError(error: ExoPlaybackException) {
        LogReporter.debug("MJVideoManager", "$player : onPlayerError: ${error.message}, type = ${error.type}, cause = ${error.cause}")
    }
}
