/*
 * Translates system audio-focus changes into actions on the shared AudioPlayer instance. The
 * single flag pausedByTransientLoss links a transient loss to the gain that follows. It is set
 * only when the loss actually paused a playing song, and it is cleared on every gain and on every
 * permanent loss.
 */
package audio.playback;

import android.content.Context;
import android.media.AudioManager;

import com.dradenix.mjmusicplaymodule.service.AudioPlayer;

/**
 * 音频焦点监听。AudioPlayer requests and abandons the focus through audioManager with this
 * listener; a transient loss pauses while keeping the focus and the gain that follows resumes.
 */
public class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {

    public final AudioManager audioManager;

    /**
     * Set when a transient loss paused a playing song, so only that pause is undone on gain.
     */
    public boolean pausedByTransientLoss;

    public AudioFocusListener(Context context) {
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        AudioPlayer player = AudioPlayer.AudioPlayerHolder.instance;
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN:
                // A song still playing at gain was ducked, not paused. For example, a song lowered
                // to 0.5 by a duck goes back to full volume here.
                if (player.isPlaying()) {
                    // 恢复降低的音量
                    player.mediaPlayer.setVolume(1f, 1f);
                } else if (pausedByTransientLoss && player.isPaused()) {
                    player.resume();
                }
                // Cleared after any gain, so only the first gain after a transient pause can
                // resume the song.
                pausedByTransientLoss = false;
                break;
            case AudioManager.AUDIOFOCUS_LOSS:
                // Another app took the focus for good: pause and give it up.
                pausedByTransientLoss = false;
                player.pause(true);
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                // A song that was already paused is left alone and the flag stays false, so the
                // following gain will not start it.
                if (player.isPlaying()) {
                    pausedByTransientLoss = true;
                    player.pause(false);
                }
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                if (player.isPlaying()) {
                    player.mediaPlayer.setVolume(0.5f, 0.5f);
                }
                break;
            default:
                break;
        }
    }
}
