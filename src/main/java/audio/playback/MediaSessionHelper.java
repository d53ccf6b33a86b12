/*
 * Connects an Android MediaSessionCompat to the shared AudioPlayer instance. The callback turns
 * the session's transport commands (play, pause, seek, skip, stop) into player calls.
 * updateMetadata and updatePlaybackState push the current track's details and play state back into
 * the session. Both update methods dereference mediaSession, so it must be assigned before either
 * runs. The one instance is reached through Holder.
 */
package audio.playback;

import android.graphics.Bitmap;
import android.os.SystemClock;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import com.dradenix.mjmusicplaymodule.model.Music;
import com.dradenix.mjmusicplaymodule.service.AudioPlayer;
import com.dradenix.mjmusicplaymodule.service.PlayService;
import com.dradenix.mjmusicplaymodule.utils.CoverLoader;

import java.util.ArrayList;

public class MediaSessionHelper {
    public MediaSessionCompat mediaSession;

    public PlayService playService;

    /**
     * onPlay and onPause both go to the same playPause call, so a play command and a pause command
     * reach the player through one method.
     */
    public MediaSessionCompat.Callback callback = new MediaSessionCompat.Callback() {
        @Override
        public void onPlay() {
            AudioPlayer.AudioPlayerHolder.instance.playPause();
        }

        @Override
        public void onPause() {
            AudioPlayer.AudioPlayerHolder.instance.playPause();
        }

        // The session passes a position in milliseconds. The cast to int keeps values only up to
        // Integer.MAX_VALUE. The seek happens only while the player is playing or paused;
        // otherwise the command is ignored.
        @Override
        public void onSeekTo(long userIndex) {
            AudioPlayer player = AudioPlayer.AudioPlayerHolder.instance;
            int index = (int) userIndex;
            if (player.isPlaying() || player.isPaused()) {
                player.mediaPlayer.seekTo(index);
                // The session state is republished before the listeners are told.
                // updatePlaybackState reads the position from mediaPlayer, so the session already
                // shows the new position.
                Holder.instance.updatePlaybackState();
                for (PlaybackListener listener : player.listeners) {
                    listener.onSeek(index);
                }
            }
        }

        @Override
        public void onSkipToNext() {
            AudioPlayer.AudioPlayerHolder.instance.next(false);
        }

        @Override
        public void onSkipToPrevious() {
            AudioPlayer.AudioPlayerHolder.instance.prev();
        }

        @Override
        public void onStop() {
            AudioPlayer.AudioPlayerHolder.instance.stop();
        }
    };

    /**
     * The constructor is private, so the only instance is Holder.instance.
     */
    private MediaSessionHelper() {}

    /**
     * The JVM creates instance when Holder is first initialized, not when MediaSessionHelper
     * loads.
     */
    public static class Holder {
        public static MediaSessionHelper instance = new MediaSessionHelper();
    }

    public void updateMetadata(Music music) {
        // A null track clears the session metadata instead of leaving the previous track's details
        // in place.
        if (music == null) {
            mediaSession.setMetadata(null);
            return;
        }

        MediaMetadataCompat.Builder builder = new MediaMetadataCompat.Builder();

        builder.putString(MediaMetadataCompat.METADATA_KEY_TITLE, music.getTitle());
        builder.putString(MediaMetadataCompat.METADATA_KEY_ARTIST, music.getArtist());
        builder.putString(MediaMetadataCompat.METADATA_KEY_ALBUM, music.getAlbum());
        // The artist value fills both the artist key and the album-artist key.
        builder.putString(MediaMetadataCompat.METADATA_KEY_ALBUM_ARTIST, music.getArtist());
        builder.putLong(MediaMetadataCompat.METADATA_KEY_DURATION, music.getDuration());


        Bitmap bitmap = CoverLoader.Holder.instance.load(music, CoverLoader.Type.THUMB);
        builder.putBitmap(MediaMetadataCompat.METADATA_KEY_ALBUM_ART, bitmap);


        // The track count is the size of the player's playlist at the time of this call.
        builder.putLong(MediaMetadataCompat.METADATA_KEY_NUM_TRACKS, AudioPlayer.AudioPlayerHolder.instance.playlist.size());
        mediaSession.setMetadata(builder.build());
    }

    /**
     * Any state other than playing or preparing is reported as STATE_PAUSED, including idle and
     * stopped. The position is read only while playing or paused. For example, a preparing player
     * is reported as STATE_PLAYING at position 0.
     */
    public void updatePlaybackState() {
        AudioPlayer audioPlayer = AudioPlayer.AudioPlayerHolder.instance;
        int state = (audioPlayer.isPlaying() || audioPlayer.isPreparing()) ?
                PlaybackStateCompat.STATE_PLAYING : PlaybackStateCompat.STATE_PAUSED;

        long position = (audioPlayer.isPlaying() || audioPlayer.isPaused()) ?
                audioPlayer.mediaPlayer.getCurrentPosition() : 0;
        // The speed of 1.0 and the elapsedRealtime timestamp let session clients extrapolate the
        // position between updates. The same set of actions is advertised whatever the current
        // state is.
        PlaybackStateCompat playbackState = new PlaybackStateCompat.Builder()
                .setState(state, position, 1.0F, SystemClock.elapsedRealtime())
                .setBufferedPosition(0)
                .setActions(PlaybackStateCompat.ACTION_PLAY_PAUSE
                        | PlaybackStateCompat.ACTION_PLAY
                        | PlaybackStateCompat.ACTION_PAUSE
                        | PlaybackStateCompat.ACTION_STOP
                        | PlaybackStateCompat.ACTION_SKIP_TO_NEXT
                        | PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS
                        | PlaybackStateCompat.ACTION_SEEK_TO)
                .build();

        mediaSession.setPlaybackState(playbackState);
    }
}
