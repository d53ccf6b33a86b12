/*
 * Fans each MediaPlayer buffering update out to every PlaybackListener of the player. Only the
 * percent is passed on, and the MediaPlayer argument is dropped.
 */
package audio.playback;

import android.media.MediaPlayer;

import com.dradenix.mjmusicplaymodule.service.AudioPlayer;

/**
 * 缓冲进度，转给播放器的每个监听者。
 */
public class BufferingListener implements MediaPlayer.OnBufferingUpdateListener {
    public final AudioPlayer player;

    public BufferingListener(AudioPlayer player) {
        this.player = player;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        for (PlaybackListener listener : player.listeners) {
            listener.onBufferingUpdate(percent);
        }
    }
}
