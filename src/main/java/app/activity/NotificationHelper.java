/*
 * Builds the playback notification from a Music's title and artist and an optional cover, and
 * showPlay makes the service foreground with it. Both public fields must be set first: showPlay
 * uses service, and buildNotification uses notificationManager on Android 8.0 and later. isPlaying
 * only sets ongoing, so the paused form can be swiped away.
 */
package app.activity;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.dradenix.mjmusicplaymodule.R;
import com.dradenix.mjmusicplaymodule.model.Music;
import com.dradenix.mjmusicplaymodule.service.PlayService;

/**
 * 音乐播放通知栏。PlayService.onCreate sets service and notificationManager; AudioPlayer shows the
 * playing form through showPlay and replaces it (id 273) with the paused form on pause.
 */
public class NotificationHelper {
    public static final int NOTIFICATION_ID = 273;
    private static final String CHANNEL_ID = "music_play";

    public Service service;
    public NotificationManager notificationManager;

    private NotificationHelper() {
    }

    /**
     * The JVM creates instance once, on first use of Holder, without explicit locking.
     */
    public static class Holder {
        public static NotificationHelper instance = new NotificationHelper();
    }

    /**
     * Puts the service in the foreground with the playing form of the notification.
     */
    public void showPlay(Music music) {
        // A null track returns before using service, so nothing is posted.
        if (music == null) {
            return;
        }
        service.startForeground(NOTIFICATION_ID, buildNotification(service, music, true, null));
    }

    public Notification buildNotification(Context context, Music music, boolean isPlaying, Bitmap cover) {
        // Channels exist only from Android 8.0; IMPORTANCE_LOW posts without sound.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating an existing channel again changes nothing.
            notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.music_notification_channel), NotificationManager.IMPORTANCE_LOW));
        }
        // Null when the package has no launcher activity; tapping the notification then opens
        // nothing.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Removing the notification stops playback through the service's stop action.
        Intent stop = new Intent(context, PlayService.class);
        stop.setAction("com.example.music.ACTION_STOP");
        // Request code 0 with FLAG_UPDATE_CURRENT makes each rebuild reuse and refresh the same
        // PendingIntents.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.music_notification_small)
                .setContentTitle(music.getTitle())
                .setContentText(music.getArtist())
                .setLargeIcon(cover)
                .setOngoing(isPlaying)
                .setDeleteIntent(PendingIntent.getService(context, 0, stop, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        if (launch != null) {
            builder.setContentIntent(PendingIntent.getActivity(context, 0, launch, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        }
        return builder.build();
    }
}
