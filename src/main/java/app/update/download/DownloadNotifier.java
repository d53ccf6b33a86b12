package app.update.download;

import android.app.Notification;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.dradenix.mjemotion.appupdate.R;
import com.dradenix.tool.AppDelegate;
import com.dradenix.tool.DeviceTool;

import j.h.a.g_2;
import j.h.a.j_2;

/**
 * Shows and clears the single download progress notification, always posting under the same id so
 * each update replaces the last.
 */
public class DownloadNotifier {

    public j_2 notificationHelper;

    /**
     * 取消通知栏更新进度
     */
    public final void cancelNotification() {
        // The helper is created lazily, so cancelling before any progress was shown still works.
        if (notificationHelper == null) {
            notificationHelper = new j_2(AppDelegate.getAppContext());
        }
        // The id must match the one used in showDownloadProgress, or the wrong notification stays
        // visible.
        notificationHelper.g_4.cancel(null, R.layout.notification_item);
    }

    /**
     * 在通知栏中显示文件下载的进度
     *
     * @param progress 更新范围
     */
    public final void showDownloadProgress(int progress) {
        Bitmap bitmap = BitmapFactory.decodeResource(AppDelegate.getAppContext().getResources(), R.drawable.account_icon);
        g_2 builder = new g_2(AppDelegate.getAppContext(), "mj_download_manager");
        builder.g(bitmap);
        builder.h(DeviceTool.getResString(R.string.is_downloading));
        builder.v.when = System.currentTimeMillis();
        builder.v.icon = R.drawable.moji_icon_transparent;
        builder.e(DeviceTool.getResString(R.string.is_downloading));
        builder.d(progress + "%");
        // Max is 100, so progress is read as a percentage; e.g. 42 shows a bar 42% full and the
        // text "42%".
        builder.l = 100;
        builder.m = progress;
        // False gives a determinate bar rather than an indeterminate spinner.
        builder.n = false;
        Notification notification = builder.a();
        // Flag value 2 is Notification.FLAG_ONGOING_EVENT, which keeps the entry from being swiped
        // away while downloading.
        notification.flags = 2;
        if (notificationHelper == null) {
            notificationHelper = new j_2(AppDelegate.getAppContext());
        }
        Bundle extras = notification.extras;
        // 需要走 side channel 的通知先入队，再取消系统通知
        if (extras != null && extras.getBoolean("android.support.useSideChannel")) {
            notificationHelper.a(new j_2.a(notificationHelper.f.getPackageName(), R.layout.notification_item, null, notification));
            notificationHelper.g_4.cancel(null, R.layout.notification_item);
        } else {
            notificationHelper.g_4.notify(null, R.layout.notification_item, notification);
        }
        // At 100 the notification is posted once and then removed straight away, so a finished
        // download leaves nothing behind.
        if (progress == 100) {
            cancelNotification();
        }
    }
}
