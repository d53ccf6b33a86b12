/*
 * Shows downloads in a single status-bar notification that always uses the id 5678. Progress posts
 * or updates it, while start, fail and complete cancel it. notifiedProgress holds the last percent
 * shown per request id; it lets repeated percents be skipped and tells whether one or several
 * downloads are active. Tapping the notification opens a download manager screen through an action
 * intent limited to this app's package.
 */
package app.download;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;

import androidx.annotation.NonNull;

import com.dradenix.download.MJDownloadRequest;
import com.dradenix.mjdownload.R;
import com.dradenix.tool.AppDelegate;

import androidx.core.app.NotificationCompat;

import java.util.HashMap;
import java.util.Map;

/**
 * 根据任务状态更新通知栏
 */
public class NotificationListener implements MJDownloadListener {
  @NonNull public final Map<Long, Integer> notifiedProgress = new HashMap<>();

  @Override public void onStart(@NonNull MJDownloadRequest request) {
    // Clearing the stored percent makes sure the first progress of a restarted download is shown.
    notifiedProgress.remove(request.id());
    final NotificationManager manager =
        (NotificationManager) AppDelegate.getAppContext()
            .getSystemService(Context.NOTIFICATION_SERVICE);
    // The id is shared, so this also clears the notification for other running downloads until
    // their next progress posts it again.
    manager.cancel(5678);
  }

  @Override
  public void onFail(@NonNull MJDownloadRequest request, int err,
      String errMsg) {
    final NotificationManager manager =
        (NotificationManager) AppDelegate.getAppContext()
            .getSystemService(Context.NOTIFICATION_SERVICE);
    manager.cancel(5678);
    notifiedProgress.remove(request.id());
  }

  @Override
  public void onProgress(@NonNull MJDownloadRequest request, long current,
      long total, int percent) {
    final Integer oldProgress = notifiedProgress.get(request.id());
    // Example: updates at 42, 42, 43 post twice, because the second 42 returns here.
    if (oldProgress != null && percent == oldProgress) {
      // 百分比没变，忽略通知更新
      return;
    }
    notifiedProgress.put(request.id(), percent);

    final Intent intent = new Intent();
    // setPackage limits the action intent to components of this app.
    intent.setPackage(AppDelegate.getAppContext().getPackageName());
    intent.setAction(
        "com.dradenix.notifydownloadmanager.DownloadManageActivity");
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
        | Intent.FLAG_ACTIVITY_CLEAR_TOP);
    // Request code 0 and FLAG_UPDATE_CURRENT mean every update reuses and refreshes the same
    // PendingIntent.
    final PendingIntent pendingIntent = PendingIntent.getActivity(
        AppDelegate.getAppContext(), 0, intent,
        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    final String title;
    final String subTitle;
    // With exactly one tracked download, the title names it and the text shows its percent. Two or
    // more switch to a generic title with empty text, and finishing one of two returns to the
    // single form.
    if (notifiedProgress.size() == 1) {
      title = request.title;
      subTitle =
          AppDelegate.getAppContext().getString(R.string.already_download)
              + percent + " %";
    } else {
      title =
          AppDelegate.getAppContext().getString(R.string.downloading_more);
      subTitle = "";
    }
    final NotificationCompat.Builder builder =
        new NotificationCompat.Builder(AppDelegate.getAppContext(),
            "mj_download_manager");
    builder.setContentTitle(title);
    builder.setContentText(subTitle);
    builder.setSmallIcon(R.drawable.moji_icon_transparent);
    builder.setContentIntent(pendingIntent);
    // The large icon is decoded again from resources on every posted update.
    builder.setLargeIcon(BitmapFactory.decodeResource(
        AppDelegate.getAppContext().getResources(),
        R.drawable.notification_icon));
    final Notification notification = builder.build();
    final NotificationManager manager =
        (NotificationManager) AppDelegate.getAppContext()
            .getSystemService(Context.NOTIFICATION_SERVICE);
    manager.notify(5678, notification);
  }

  @Override
  public void onComplete(@NonNull MJDownloadRequest request) {
    final NotificationManager manager =
        (NotificationManager) AppDelegate.getAppContext()
            .getSystemService(Context.NOTIFICATION_SERVICE);
    manager.cancel(5678);
    // Removing the entry keeps notifiedProgress limited to downloads still in progress.
    notifiedProgress.remove(request.id());
  }
}
