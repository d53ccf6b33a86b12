/*
 * An RxJava Observer bound to one player and one track. It waits for an upstream task to complete,
 * then starts playback from the track's cache path. Setup runs in order: reset, setDataSource,
 * prepareAsync, then listeners, notification and media session. onError and any exception during
 * that setup both delete the track's cached files and report an error tag to every listener.
 */
package audio.playback;

import com.dradenix.mjmusicplaymodule.model.Music;
import com.dradenix.mjmusicplaymodule.service.AudioPlayer;

import app.activity.NotificationHelper;
import app.share.util.AppUtils;
import app.log.LogReporter;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

public class PlaybackObserver implements Observer {
    public final AudioPlayer player;
    public final Music music;

    public PlaybackObserver(AudioPlayer player, Music music) {
        this.player = player;
        this.music = music;
    }

    @Override
    public void onSubscribe(Disposable d) {}

    @Override
    public void onNext(Object value) {
        Boolean success = (Boolean) value;
    }

    @Override
    public void onError(Throwable e) {
        // Cached files are removed before DECODERROR is reported, so listeners are told about the
        // error only after the file is gone.
        player.deleteCachedFiles(music);
        for (PlaybackListener listener : player.listeners) {
            listener.onPlayError(AudioPlayer.PlayErrorTag.DECODERROR);
        }
    }

    @Override
    public void onComplete() {
        try {
            // The reset is needed because Android's MediaPlayer accepts setDataSource only in the
            // idle state. prepareAsync returns before preparation finishes, so listeners, the
            // notification and the session are told about the track before it can actually play.
            player.mediaPlayer.reset();
            player.mediaPlayer.setDataSource(player.getCachePath(music));
            player.mediaPlayer.prepareAsync();

            for (PlaybackListener listener : player.listeners) {
                listener.onMusicStart(music);
            }

            NotificationHelper.Holder.instance.showPlay(music);
            MediaSessionHelper.Holder.instance.updateMetadata(music);
            MediaSessionHelper.Holder.instance.updatePlaybackState();
        } catch (Exception e) {
            e.printStackTrace();
            for (PlaybackListener listener : player.listeners) {
                listener.onPlayError(AudioPlayer.PlayErrorTag.PLAYERERROR);
            }
            player.deleteCachedFiles(music);
            //反馈日志
            LogReporter.info("AudioPlayer", "当前歌曲无法播放onComplete");
            AppUtils.showToast("当前歌曲无法播放");
        }
    }
}
