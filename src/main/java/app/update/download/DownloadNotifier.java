/*
 * Posts and removes one download-progress notification through NotificationManagerCompat. The
 * manager is created lazily from the application context and cached in the field. Both methods use
 * the notification_item layout id as the notification id, so each progress update replaces the
 * last one, and cancelNotification removes it.
 */
package app.update.download;

import android.app.Notification;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.dradenix.mjemotion.appupdate.R;
import com.dradenix.tool.AppDelegate;
import com.dradenix.tool.DeviceTool;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

public class DownloadNotifier {

    public NotificationManagerCompat notificationHelper;

    /**
     * 取消通知栏更新进度
     */
    public final void cancelNotification() {
        if (notificationHelper == null) {
            notificationHelper = NotificationManagerCompat.from(AppDelegate.getAppContext());
        }
        notificationHelper.cancel(R.layout.notification_item);
    }

    /**
     * 在通知栏中显示文件下载的进度
     *
     * @param progress 更新范围
     */
    public final void showDownloadProgress(int progress) {
        Bitmap bitmap = BitmapFactory.decodeResource(AppDelegate.getAppContext().getResources(), R.drawable.account_icon);
        // The notification is posted on the "mj_download_manager" channel; on Android 8.0 and
        // later that channel must already exist, or the notification is not shown.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(AppDelegate.getAppContext(), "mj_download_manager");
        builder.setLargeIcon(bitmap);
        builder.setTicker(DeviceTool.getResString(R.string.is_downloading));
        builder.setWhen(System.currentTimeMillis());
        builder.setSmallIcon(R.drawable.moji_icon_transparent);
        builder.setContentTitle(DeviceTool.getResString(R.string.is_downloading));
        builder.setContentText(progress + "%");
        // Max is 100, so progress is read as a percentage; e.g. 42 shows a bar 42% full and the
        // text "42%".
        // False gives a determinate bar rather than an indeterminate spinner.
        builder.setProgress(100, progress, false);
        Notification notification = builder.build();
        notification.flags = 2;
        if (notificationHelper == null) {
            notificationHelper = NotificationManagerCompat.from(AppDelegate.getAppContext());
        }
        notificationHelper.notify(R.layout.notification_item, notification);
        // At 100 the notification is posted and then cancelled at once, so a finished download
        // leaves nothing in the shade.
        if (progress == 100) {
            cancelNotification();
        }
    }
}
