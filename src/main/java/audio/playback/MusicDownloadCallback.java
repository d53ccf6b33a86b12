/*
 * Each instance is bound to one player and one song and reacts to that song's download lifecycle.
 * Failure and completion are moved onto the player's handler, while progress is forwarded straight
 * from the calling thread. The completion work runs on an io thread, and its single Boolean result
 * or its error reaches PlaybackObserver through an executor that posts to player.handler. decrypt
 * holds the whole encrypted file in memory, passes it to the native decryptor, and writes the
 * result to the cache path.
 */
package audio.playback;

import androidx.annotation.NonNull;

import android.text.TextUtils;

import com.dradenix.download.MJDownloadRequest;
import com.dradenix.mjmusicplaymodule.model.Music;
import com.dradenix.mjmusicplaymodule.service.AudioPlayer;
import com.dradenix.ndk.EMAudioJNIManager;

import app.download.MJDownloadListener;
import app.log.LogReporter;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.Executor;

/**
 * Download of a type-2 song that AudioPlayer.play started. Progress goes to the listeners as
 * onTrackChanged(albumId, songId, percent); once the file is complete an encrypted download is
 * decrypted into the plain cache file, and PlaybackObserver then plays that file (or drops the
 * cache and reports DECODERROR).
 */
public class MusicDownloadCallback implements MJDownloadListener {
    private static final String TAG = "MusicDownloadCallback";

    public final AudioPlayer player;
    public final Music music;

    public MusicDownloadCallback(AudioPlayer player, Music music) {
        this.player = player;
        this.music = music;
    }

    @Override
    public void onStart(@NonNull MJDownloadRequest request) {
    }

    @Override
    public void onFail(@NonNull MJDownloadRequest request, int err, String errMsg) {
        // Status callbacks come on the downloading thread; the player is driven from the main one.
        player.handler.post(new Runnable() {
            @Override
            public void run() {
                LogReporter.info("AudioPlayer", "歌曲下载失败");
                player.deleteCachedFiles(music);
                for (PlaybackListener listener : player.listeners) {
                    listener.onPlayError(AudioPlayer.PlayErrorTag.DOWNLOADERROR);
                }
            }
        });
    }

    @Override
    public void onProgress(@NonNull MJDownloadRequest request, long current, long total, int percent) {
        // Runs on whichever thread reports progress, with no posting. Each call sends the same
        // album and song ids together with the percent exactly as received.
        for (PlaybackListener listener : player.listeners) {
            listener.onTrackChanged(music.getAlbumId(), music.getSongId(), percent);
        }
    }

    @Override
    public void onComplete(@NonNull MJDownloadRequest request) {
        Observable.fromCallable(() -> {
                    // An empty or null secret means there is nothing to decrypt. In either case
                    // the callable yields TRUE, and an IOException thrown by decrypt reaches the
                    // observer as onError instead.
                    if (!TextUtils.isEmpty(music.getSecret())) {
                        decrypt();
                    }
                    return Boolean.TRUE;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.from(new Executor() {
                    @Override
                    public void execute(Runnable command) {
                        player.handler.post(command);
                    }
                }))
                .subscribe(new PlaybackObserver(player, music));
    }

    /**
     * 解密下载的加密文件到播放用的缓存文件，然后删除加密文件
     */
    private void decrypt() throws IOException {
        File encrypted = new File(player.getEncryptedPath(music));
        // The buffer is sized once from the file length. The loop keeps reading because a single
        // read may return fewer bytes than asked, and it stops early at end of stream.
        byte[] source = new byte[(int) encrypted.length()];
        FileInputStream in = new FileInputStream(encrypted);
        try {
            int read = 0;
            while (read < source.length) {
                int n = in.read(source, read, source.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
        } finally {
            in.close();
        }
        Object plain;
        try {
            plain = EMAudioJNIManager.nativeDecrypt(music.getSecret(), source);
        } catch (Throwable e) {
            // Without the mojiaudio library the native method is unbound (UnsatisfiedLinkError),
            // which must reach the observer as an error rather than kill the worker thread.
            throw new IOException("decrypt failed", e);
        }
        // Only a byte array is accepted as the decrypted result. Anything else, null included,
        // fails the same way a native error does.
        if (!(plain instanceof byte[])) {
            throw new IOException("decrypt failed");
        }
        // The plain file is written, replacing any file already at the cache path, before the
        // encrypted copy is removed. An error at any earlier step therefore leaves the encrypted
        // file in place.
        FileOutputStream out = new FileOutputStream(player.getCachePath(music));
        try {
            out.write((byte[]) plain);
            out.flush();
        } finally {
            out.close();
        }
        encrypted.delete();
    }
}
