/*
 * Starts a prepared song through resume(), the same call that restarts a paused one, but only
 * while the player still reports preparing.
 */
package audio.playback;

import android.media.MediaPlayer;

import com.dradenix.mjmusicplaymodule.service.AudioPlayer;

/**
 * 准备完成后开始播放。A song cancelled while preparing (state no longer preparing) is not
 * started.
 */
public class PreparedListener implements MediaPlayer.OnPreparedListener {
    public final AudioPlayer player;

    public PreparedListener(AudioPlayer player) {
        this.player = player;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        if (player.isPreparing()) {
            player.resume();
        }
    }
}
