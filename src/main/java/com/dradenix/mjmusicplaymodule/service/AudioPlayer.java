/*
 * Singleton playback engine shared by the service, the receivers and the notification and
 * media-session helpers. PlayService.onCreate must fill the public fields (context, playlist,
 * mediaPlayer, handler, focus listener, noisy receiver and filter) before any method runs, because
 * most methods use them without null checks. The current index is kept only in default
 * SharedPreferences under play_position: play writes it, and getPlayPosition reads it and clamps
 * it. play uses a local cache file, streams through a local StreamProxy, or, for a type 2 song
 * with no cache, starts a download and returns. State moves from idle to preparing, resume moves
 * preparing or paused to playing, pause moves playing to paused, and stop returns to idle.
 */
package com.dradenix.mjmusicplaymodule.service;

import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.dradenix.download.MJDownloadRequest;
import com.dradenix.mjmusicplaymodule.R;
import com.dradenix.mjmusicplaymodule.enums.PlayModeEnum;
import com.dradenix.mjmusicplaymodule.model.Music;
import com.dradenix.mjmusicplaymodule.receiver.NoisyAudioStreamReceiver;
import com.dradenix.mjmusicplaymodule.storage.db.greendao.MusicDao;
import com.dradenix.tool.DeviceTool;

import app.download.DownloadManager;
import app.activity.NotificationHelper;
import audio.playback.AudioFocusListener;
import audio.playback.MediaSessionHelper;
import audio.playback.MusicDownloadCallback;
import audio.playback.PlaybackListener;
import audio.playback.ProxyAcceptor;
import audio.playback.StreamProxy;
import app.music.dao.MusicDaoHolder;
import app.share.util.AppUtils;
import app.util.ResourceUtils;
import app.util.Md5Utils;
import app.log.LogReporter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class AudioPlayer {

    /**
     * 正在准备播放
     */
    public static final int STATE_PREPARING = 1;
    /**
     * 已经开始播放
     */
    public static final int STATE_PLAYING = 2;
    /**
     * 暂停状态
     */
    public static final int STATE_PAUSED = 3;

    /**
     * 播放出错
     */
    public enum PlayErrorTag {
        /**
         * These are passed to PlaybackListener.onPlayError; in this class only NETWORKERROR and
         * PLAYERERROR are sent.
         */
        NETWORKERROR,
        DOWNLOADERROR,
        DECODERROR,
        PLAYERERROR,
    }

    /**
     * Observers notified by play, pause, resume, updatePlaylist and the progress task. Each event
     * iterates over this ArrayList directly, so adding or removing a listener from inside a
     * callback would modify the list mid-iteration.
     */
    public final List<PlaybackListener> listeners =
            new ArrayList<>();

    public Context context;

    /**
     * Filled by PlayService.onCreate from the database. updatePlaylist clears and refills this
     * same list object, so the list and the stored rows hold the same songs.
     */
    public List<Music> playlist;

    /**
     * Holds PlayService.STATE_IDLE or one of the three constants above; isPlaying, isPreparing and
     * isPaused compare against it.
     */
    public int state = PlayService.STATE_IDLE;

    public MediaPlayer mediaPlayer;

    public AudioFocusListener audioFocusHelper;

    public StreamProxy proxy;

    /**
     * Main-looper handler that runs progressTask. The task reposts itself, so it keeps running
     * until pause removes it.
     */
    public Handler handler;

    public NoisyAudioStreamReceiver noisyReceiver;

    public IntentFilter noisyFilter;

    /**
     * 进度条更新
     */
    public Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            if (isPlaying()) {
                for (PlaybackListener listener : listeners) {
                    // 进度条更新
                    listener.onSeek(mediaPlayer.getCurrentPosition());
                }
            }
            // The task reposts every 300 ms whether or not a song is playing, so listeners get
            // onSeek about three times a second while state is STATE_PLAYING.
            handler.postDelayed(this, 300);
        }
    };

    /**
     * Private so that the only instance is AudioPlayerHolder.instance.
     */
    private AudioPlayer() {
    }

    public static class AudioPlayerHolder {
        /**
         * Created eagerly when the holder class is first loaded; the receivers and PlayService all
         * reach the player through this one object.
         */
        public static AudioPlayer instance = new AudioPlayer();
    }

    /**
     * The stream proxy's listener for the song being streamed.
     */
    public static class ProxyListener implements StreamProxy.Listener {
    }

    /**
     * 播放歌曲列表中position位置的歌曲
     *
     * @param position 歌曲列表中的位置
     */
    public void play(int position) {
        // An empty playlist makes play a no-op, so callers need not check it first.
        if (playlist.isEmpty()) {
            return;
        }
        // Out-of-range positions wrap: -1 goes to the last song and size goes to 0, which lets
        // prev and next pass the position minus or plus one without bounds checks.
        if (position < 0) {
            position = playlist.size() - 1;
        } else if (position >= playlist.size()) {
            position = 0;
        }

        // The position is saved first because getCurrentMusic reads it back from preferences;
        // apply updates the in-memory values at once, so that read already sees the new index.
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(
                ResourceUtils.appContext).edit();
        editor.putInt("play_position", position);
        editor.apply();

        Music music = getCurrentMusic();
        try {
            // reset returns the player to its idle state so that setDataSource can be called again
            // after a previous song.
            mediaPlayer.reset();
            // A type 2 song is only ever played from a local file; when that file is missing, the
            // song is downloaded first and play returns.
            if (music.getType() == 2) {
                if (!new File(getCachePath(music)).exists()) {
                    // 本地没有缓存，先下载
                    state = STATE_PREPARING;
                    for (PlaybackListener listener : listeners) {
                        listener.onMusicStart(music);
                    }
                    NotificationHelper.Holder.instance.showPlay(music);
                    MediaSessionHelper.Holder.instance.updateMetadata(music);
                    MediaSessionHelper.Holder.instance.updatePlaybackState();
                    for (PlaybackListener listener : listeners) {
                        listener.onLyricUpdate(music.getAlbumId(), music.getSongId());
                    }
                    if (DeviceTool.isConnected()) {
                        String cachePath = getCachePath(music);
                        // 有密钥时下载到加密文件路径
                        String savePath = !TextUtils.isEmpty(music.getSecret()) ? getEncryptedPath(music) : cachePath;
                        MJDownloadRequest request = new MJDownloadRequest(music.getPath(), savePath);
                        request.addListener(new MusicDownloadCallback(this, music));
                        DownloadManager downloadManager = DownloadManager.instance;
                        downloadManager.counter = null;
                        downloadManager.start(request);
                        return;
                    }
                    // Offline case: stop finds state preparing, skips pause, resets the player and
                    // sets idle before the error is reported.
                    stop();
                    for (PlaybackListener listener : listeners) {
                        AppUtils.showToast(ResourceUtils.appContext.getString(R.string.audioplay_net_error));
                        listener.onPlayError(PlayErrorTag.NETWORKERROR);
                    }
                    return;
                }
            }

            // Three sources are possible: the cache file for type 2 (present by now), an existing
            // cache file for other types, or otherwise a local proxy URL that streams the remote
            // path while it downloads.
            if (music.getType() == 2) {
                mediaPlayer.setDataSource(getCachePath(music));
            } else if (new File(getCachePath(music)).exists()) {
                proxy = null;
                mediaPlayer.setDataSource(getCachePath(music));
            } else {
                // 边下边播
                String path = music.getPath();
                // The proxy is kept in the field, its accept loop runs on a new thread, and the
                // player is given the rewritten local URL instead of the remote path.
                proxy = new StreamProxy(path, true);
                proxy.listener = new ProxyListener();
                String url = proxy.rewriteUrl(path);
                new Thread(new ProxyAcceptor(proxy)).start();
                mediaPlayer.setDataSource(url);
            }
            //播放
            mediaPlayer.prepareAsync();
            // prepareAsync returns before the source is ready, so state becomes preparing rather
            // than playing; resume accepts the preparing state and starts playback.
            state = STATE_PREPARING;
            for (PlaybackListener listener : listeners) {
                listener.onMusicStart(music);
            }
            NotificationHelper.Holder.instance.showPlay(music);
            MediaSessionHelper.Holder.instance.updateMetadata(music);
            MediaSessionHelper.Holder.instance.updatePlaybackState();
        } catch (Exception e) {
            // Any exception reports PLAYERERROR and deletes both cache copies of the song, so the
            // next attempt downloads or streams it again instead of reusing the failed file.
            e.printStackTrace();
            for (PlaybackListener listener : listeners) {
                listener.onPlayError(PlayErrorTag.PLAYERERROR);
            }
            deleteCachedFiles(music);
            LogReporter.info("AudioPlayer", "当前歌曲无法播放play");
            AppUtils.showToast("当前歌曲无法播放");

        }
    }

    /**
     * 删除已经存在的缓存文件
     */
    public final void deleteCachedFiles(Music music) {
        // Stops first so the player is reset before its file is removed, then deletes the
        // encrypted copy and the plain copy if they exist; delete results are ignored.
        stop();
        File encryFile = new File(getEncryptedPath(music));
        if (encryFile.exists()) {
            encryFile.delete();
        }
        File file = new File(getCachePath(music));
        if (file.exists()) {
            file.delete();
        }
    }

    public void playPause() {
        // Four-way toggle on state: preparing cancels through stop, playing pauses and gives up
        // audio focus, paused resumes, and idle starts the saved position.
        if (isPreparing()) {
            stop();
        } else if (isPlaying()) {
            pause(true);
        } else if (isPaused()) {
            resume();
        } else {
            play(getPlayPosition());
        }
    }

    /**
     * 播放上一首
     */
    public void prev() {
        if (playlist.isEmpty()) {
            return;
        }
        // The mode is the ordinal of the stored play mode name. Ordinal 2 picks a random index,
        // which may be the current one; any other ordinal goes back one, and play wraps from index
        // 0 to the last song.
        int mode = PlayModeEnum.valueOf(AppUtils.getPlayMode()).ordinal();
        switch (mode) {
            case 2:
                play(new Random().nextInt(playlist.size()));
                break;
            default:
                play(getPlayPosition() - 1);
                break;
        }
    }

    /**
     * 播放下一首
     *
     * @param replay 单曲模式下是否重播当前歌曲
     */
    public final void next(boolean replay) {
        if (playlist.isEmpty()) {
            return;
        }
        // With ordinal 1 and replay true the same index plays again; otherwise it advances by one,
        // so from the last song play wraps to index 0.
        int mode = PlayModeEnum.valueOf(AppUtils.getPlayMode()).ordinal();
        switch (mode) {
            case 2:
                play(new Random().nextInt(playlist.size()));
                break;
            case 1:
                if (replay) {
                    play(getPlayPosition());
                } else {
                    play(getPlayPosition() + 1);
                }
                break;
            default:
                play(getPlayPosition() + 1);
                break;
        }
    }

    public Music getCurrentMusic() {
        if (playlist == null || playlist.isEmpty()) {
            return null;
        }
        // getPlayPosition clamps the index, so for a non-empty list this get stays in range.
        return playlist.get(getPlayPosition());
    }

    public int getPlayPosition() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(
                ResourceUtils.appContext);
        // Defaults to 0 when nothing is stored. For example, a saved 7 with a 5-song list is reset
        // to 0 and written back.
        int position = preferences.getInt("play_position", 0);
        //位置越界时重置为0，防止崩溃
        if (position < 0 || position >= playlist.size()) {
            position = 0;
            preferences = PreferenceManager.getDefaultSharedPreferences(
                    ResourceUtils.appContext);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt("play_position", position);
            editor.apply();
        }
        return position;
    }

    /**
     * 替换正在播放列表并保存到数据库
     */
    public void updatePlaylist(List<Music> list) {
        // Playback stops first. Listeners then get onMusicStart with the song that was current
        // before the swap, or null if the old list was empty.
        stop();
        for (PlaybackListener listener : listeners) {
            listener.onMusicStart(getCurrentMusic());
        }
        // The in-memory list and the database table are cleared and refilled together, so both
        // hold the same songs; an empty argument leaves both empty.
        playlist.clear();
        //清空数据库中的播放列表
        MusicDao musicDao = MusicDaoHolder.Holder.musicDao;
        musicDao.deleteAll();
        // The saved position is not touched here; if it is past the new size, the next
        // getPlayPosition resets it to 0.
        if (list.size() > 0) {
            playlist.addAll(list);
            musicDao = MusicDaoHolder.Holder.musicDao;
            musicDao.insertInTx(list);
        }
    }

    public boolean isPlaying() {
        return state == STATE_PLAYING;
    }

    public boolean isPreparing() {
        return state == STATE_PREPARING;
    }

    public boolean isPaused() {
        return state == STATE_PAUSED;
    }

    /**
     * 暂停播放
     */
    public void pause(boolean isButtonClick) {
        // pause only acts while playing, so stop can call it from any state.
        if (!isPlaying()) {
            return;
        }

        mediaPlayer.pause();
        state = STATE_PAUSED;
        // Removing progressTask stops onSeek updates until resume posts the task again.
        handler.removeCallbacks(progressTask);

        NotificationHelper notificationHelper = NotificationHelper.Holder.instance;
        Music music = getCurrentMusic();
        if (music != null) {
            // stopForeground(false) lets the service leave the foreground while keeping its
            // notification, which is then replaced by one rebuilt for the current song.
            notificationHelper.service.stopForeground(false);
            notificationHelper.notificationManager.notify(273,
                    notificationHelper.buildNotification(notificationHelper.service, music, false, null));
        }
        MediaSessionHelper.Holder.instance.updatePlaybackState();

        //取消注册
        context.unregisterReceiver(noisyReceiver);
        // Only a pause with isButtonClick true, which includes every pause made through stop,
        // gives up audio focus; pause(false) keeps the focus request in place.
        if (isButtonClick) {
            audioFocusHelper.audioManager.abandonAudioFocus(audioFocusHelper);
        }
        for (PlaybackListener listener : listeners) {
            listener.onPause();
        }
    }

    /**
     * 继续播放
     */
    public void resume() {
        // resume accepts the preparing state as well as paused, which lets it start a song that
        // has just been prepared.
        if (!isPreparing() && !isPaused()) {
            return;
        }

        // Playback starts only if focus is granted. If focus is refused, the state, progress task
        // and receiver stay unchanged and listeners are not called.
        if (audioFocusHelper.audioManager.requestAudioFocus(audioFocusHelper,
                AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            mediaPlayer.start();
            state = STATE_PLAYING;
            handler.post(progressTask);
            MediaSessionHelper.Holder.instance.updatePlaybackState();
            // The noisy receiver is registered only here and unregistered only in pause, so the
            // two must stay paired.
            context.registerReceiver(noisyReceiver, noisyFilter);

            for (PlaybackListener listener : listeners) {
                listener.onResume();
            }
        }
    }

    /**
     * 停止播放
     */
    public void stop() {
        // Stopping while already idle is a no-op.
        if (state == PlayService.STATE_IDLE) {
            return;
        }

        // pause(true) does the notification, receiver and focus cleanup only when playing; from
        // preparing it returns at once, and only the reset below runs.
        pause(true);

        mediaPlayer.reset();
        state = PlayService.STATE_IDLE;

    }

    /**
     * 歌曲缓存路径
     */
    public final String getCachePath(Music music) {
        // The cache name is the MD5 of the song path inside the music directory, so a given path
        // always maps to the same file; two playlist entries with the same path share one cache.
        return AppUtils.getMusicDir() + Md5Utils.md5OfString(
                music.getPath());
    }

    /**
     * 歌曲混淆的缓存路径
     */
    public final String getEncryptedPath(Music music) {
        // Same name with _encrypt appended; play uses it as the download target when the song has
        // a secret.
        return AppUtils.getMusicDir() + Md5Utils.md5OfString(music.getPath()) + "_encrypt";
    }
}
