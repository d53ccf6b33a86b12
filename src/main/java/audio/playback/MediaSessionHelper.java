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

import app.activity.ActivityTracker;

import java.util.ArrayList;

/**
 * Singleton through Holder. mediaSession is never assigned here, but updateMetadata and
 * updatePlaybackState dereference it, so it must be set before they are called.
 */
public class MediaSessionHelper {
    public MediaSessionCompat mediaSession;

    public PlayService playService;

    public MediaSessionCompat.a callback = new MediaSessionCompat.a() {
        @Override
        public void c() {
            AudioPlayer.AudioPlayerHolder.instance.togglePlayPause();
        }

        @Override
        public void d() {
            AudioPlayer.AudioPlayerHolder.instance.togglePlayPause();
        }

        @Override
        public void e(long userIndex) {
            AudioPlayer player = AudioPlayer.AudioPlayerHolder.instance;
            // The long is narrowed to int, so positions above Integer.MAX_VALUE ms, about 24.8
            // days, wrap.
            int index = (int) userIndex;
            // Other states are ignored, because MediaPlayer allows seekTo only after preparation.
            if (player.isPlaying() || player.isPaused()) {
                player.mediaPlayer.seekTo(index);
                Holder.instance.updatePlaybackState();
                for (PlaybackListener listener : player.listeners) {
                    listener.onSeek(index);
                }
            }
        }

        @Override
        public void f() {
            AudioPlayer.AudioPlayerHolder.instance.playNext(false);
        }

        @Override
        public void g() {
            AudioPlayer.AudioPlayerHolder.instance.playPrevious();
        }

        @Override
        public void h() {
            AudioPlayer.AudioPlayerHolder.instance.stop();
        }
    };

    private MediaSessionHelper() {}

    public static class Holder {
        public static MediaSessionHelper instance = new MediaSessionHelper();
    }

    public void updateMetadata(Music music) {
        // For null music, null is passed on and no builder is made.
        if (music == null) {
            mediaSession.c.h(null);
            return;
        }

        MediaMetadataCompat.b builder = new MediaMetadataCompat.b();

        builder.c(MediaMetadataCompat.METADATA_KEY_TITLE, music.getTitle());
        builder.c(MediaMetadataCompat.METADATA_KEY_ARTIST, music.getArtist());
        builder.c(MediaMetadataCompat.METADATA_KEY_ALBUM, music.getAlbum());
        builder.c(MediaMetadataCompat.METADATA_KEY_ALBUM_ARTIST, music.getArtist());
        builder.b(MediaMetadataCompat.METADATA_KEY_DURATION, music.getDuration());


        Bitmap bitmap = CoverLoader.Holder.instance.load(music, CoverLoader.Type.THUMB);
        builder.a(MediaMetadataCompat.METADATA_KEY_ALBUM_ART, bitmap);


        // The track count is the size of ActivityTracker's musicList at the time of this call.
        builder.b(MediaMetadataCompat.METADATA_KEY_NUM_TRACKS, ActivityTracker.instance.musicList.size());
        mediaSession.c.h(new MediaMetadataCompat(builder.a_4));
    }

    public void updatePlaybackState() {
        AudioPlayer audioPlayer = AudioPlayer.AudioPlayerHolder.instance;
        // Preparing is reported as playing, but the position stays 0 because getCurrentPosition is
        // read only while playing or paused.
        int state = (audioPlayer.isPlaying() || audioPlayer.isPreparing()) ?
                PlaybackStateCompat.STATE_PLAYING : PlaybackStateCompat.STATE_PAUSED;

        long position = (audioPlayer.isPlaying() || audioPlayer.isPaused()) ?
                audioPlayer.mediaPlayer.getCurrentPosition() : 0;
        // Speed 1.0 with an update time of elapsedRealtime lets session clients extrapolate the
        // position from this snapshot. The buffered position is 0.
        PlaybackStateCompat playbackState = new PlaybackStateCompat(state, position, 0, 1.0F,
                PlaybackStateCompat.ACTION_PLAY_PAUSE
                        | PlaybackStateCompat.ACTION_PLAY
                        | PlaybackStateCompat.ACTION_PAUSE
                        | PlaybackStateCompat.ACTION_STOP
                        | PlaybackStateCompat.ACTION_SKIP_TO_NEXT
                        | PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS
                        | PlaybackStateCompat.ACTION_SEEK_TO,
                0, null, SystemClock.elapsedRealtime(),
                new ArrayList<PlaybackStateCompat.CustomAction>(), -1, null);

        mediaSession.c.e(playbackState);
    }
}
