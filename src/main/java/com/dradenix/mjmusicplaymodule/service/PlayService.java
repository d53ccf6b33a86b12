/*
 * Android service that controls when the playback objects exist. onCreate wires the shared
 * AudioPlayer (context, playlist loaded from the database, MediaPlayer with its listeners,
 * main-thread handler, noisy receiver and filter), the media session and the notification and
 * sleep-timer helpers, so it must run before the player is used. onStartCommand handles a stop
 * action. onDestroy stops playback and releases the player and the media session. Bound clients
 * reach the service through LocalBinder.
 */
package com.dradenix.mjmusicplaymodule.service;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.support.v4.media.session.MediaSessionCompat;

import com.dradenix.mjmusicplaymodule.receiver.NoisyAudioStreamReceiver;
import com.dradenix.mjmusicplaymodule.storage.db.greendao.MusicDao;

import app.activity.NotificationHelper;
import audio.playback.AudioFocusListener;
import audio.playback.BufferingListener;
import audio.playback.CompletionListener;
import audio.playback.MediaSessionHelper;
import audio.playback.PreparedListener;
import audio.playback.SleepTimer;
import app.music.dao.MusicDaoHolder;

/**
 * 音乐播放服务
 */
public class PlayService extends Service {

    /**
     * AudioPlayer compares its state field against this idle value.
     */
    public static final int STATE_IDLE = 0;

    @Override
    public IBinder onBind(Intent intent) {
        // Each bind returns a new LocalBinder, through which the bound activity reaches this service.
        return new LocalBinder();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        this.getClass().getSimpleName();
        AudioPlayer player = AudioPlayer.AudioPlayerHolder.instance;
        player.context = getApplicationContext();
        MusicDao musicDao = MusicDaoHolder.Holder.musicDao;
        // Loads all stored songs as the playlist; updatePlaylist later keeps this list and the
        // table equal.
        player.playlist = musicDao.queryBuilder().list();
        player.audioFocusHelper = new AudioFocusListener(this);
        // One MediaPlayer is created per service instance and reused across songs through reset;
        // onDestroy releases it.
        player.mediaPlayer = new MediaPlayer();
        // A main-looper handler, so progressTask and the listener callbacks it makes run on the
        // main thread.
        player.handler = new Handler(Looper.getMainLooper());
        player.noisyReceiver = new NoisyAudioStreamReceiver();
        player.noisyFilter = new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
        player.mediaPlayer.setOnCompletionListener(new CompletionListener(player));
        player.mediaPlayer.setOnPreparedListener(new PreparedListener(player));
        player.mediaPlayer.setOnBufferingUpdateListener(new BufferingListener(player));

        MediaSessionHelper mediaSessionHelper = MediaSessionHelper.Holder.instance;
        mediaSessionHelper.playService = this;
        mediaSessionHelper.mediaSession = new MediaSessionCompat(mediaSessionHelper.playService, "MediaSessionManager");
        // The session handles media buttons and transport controls and routes them to the helper's
        // callback; it stays active from here until onDestroy.
        mediaSessionHelper.mediaSession.setFlags(MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS
                | MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS);
        mediaSessionHelper.mediaSession.setCallback(mediaSessionHelper.callback, null);
        mediaSessionHelper.mediaSession.setActive(true);

        NotificationHelper notificationHelper = NotificationHelper.Holder.instance;
        notificationHelper.service = this;
        notificationHelper.notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        SleepTimer sleepTimer = SleepTimer.Holder.instance;
        sleepTimer.context = getApplicationContext();
        sleepTimer.handler = new Handler(Looper.getMainLooper());
    }

    /**
     * 返回 START_NOT_STICKY：服务被系统杀死后不会自动重建
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Null intents and intents without an action are ignored.
        if (intent != null && intent.getAction() != null) {
            switch (intent.getAction()) {
                // The stop action halts playback, cancels the pending sleep-timer runnable and
                // clears every notification this app has posted.
                case "com.example.music.ACTION_STOP":
                    AudioPlayer.AudioPlayerHolder.instance.stop();
                    SleepTimer sleepTimer = SleepTimer.Holder.instance;
                    sleepTimer.handler.removeCallbacks(sleepTimer.stopRunnable);
                    NotificationHelper.Holder.instance.notificationManager.cancelAll();
                    break;
                default:
                    break;
            }
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        // Stopped first, so no progress task or focus change reaches the released player.
        AudioPlayer.AudioPlayerHolder.instance.stop();
        AudioPlayer.AudioPlayerHolder.instance.mediaPlayer.release();
        MediaSessionHelper mediaSessionHelper = MediaSessionHelper.Holder.instance;
        // The singletons keep references to the released player and session until a new onCreate
        // replaces them, so nothing may use them in between.
        mediaSessionHelper.mediaSession.setActive(false);
        mediaSessionHelper.mediaSession.release();
        super.onDestroy();
    }

    public class LocalBinder extends Binder {
        public PlayService getPlayService() {
            // Returns the enclosing service instance; this works only for clients in the same
            // process.
            return PlayService.this;
        }
    }
}
