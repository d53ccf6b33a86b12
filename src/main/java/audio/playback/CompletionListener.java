/*
 * When MediaPlayer finishes a track, control passes to the player's next(true), which makes every
 * choice about what plays next.
 */
package audio.playback;

import android.media.MediaPlayer;

import com.dradenix.mjmusicplaymodule.service.AudioPlayer;

/**
 * 播放完成：自动切到下一首，单曲模式下重播当前歌曲。
 */
public class CompletionListener implements MediaPlayer.OnCompletionListener {
    public final AudioPlayer player;

    public CompletionListener(AudioPlayer player) {
        this.player = player;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        player.next(true);
    }
}
