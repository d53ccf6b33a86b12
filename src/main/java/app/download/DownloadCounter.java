/*
 * Counts downloads per URL per day in SharedPreferences under keys shaped url_dayOfYear. The
 * constructor removes keys whose suffix is not today's day, recordDownload adds one, and
 * isOverLimit reports whether five have been reached.
 */
package app.download;

import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import com.dradenix.tool.AppDelegate;

import java.util.Calendar;
import java.util.Map;

import app.log.LogReporter;
import app.util.text.TextFormatter;

/**
 * 按天记录同一地址的下载次数，达到5次后视为超过限制.
 */
public class DownloadCounter {
  private static final int MAX_DOWNLOAD_COUNT = 5;
  public final SharedPreferences prefs =
      AppDelegate.getAppContext().getSharedPreferences("mj_down_load", 0);

  public DownloadCounter() {
    //清除旧的日期下载记录
    final String k = String.valueOf(
        Calendar.getInstance().get(Calendar.DAY_OF_YEAR));
    final Map<String, ?> map = prefs.getAll();
    for (Map.Entry<String, ?> entry : map.entrySet()) {
      final String key = entry.getKey();
      // A key such as a_42 is kept on day 42 because it ends with today's day number.
      if (!key.endsWith(k)) {
        prefs.edit().remove(key).apply();
      }
    }
  }

  /**
   * 记录下载次数
   */
  public void recordDownload(@NonNull String url) {
    final String k = dateKey(url);
    int count = prefs.getInt(k, 0);
    // apply writes in the background, but the in-memory value changes at once, so the next getInt
    // already sees the new count.
    prefs.edit().putInt(k, ++count).apply();
  }

  @NonNull
  public final String dateKey(@NonNull String url) {
    // Example: URL a on day 42 gives the key a_42.
    return TextFormatter.concatThree(url, "_",
        String.valueOf(Calendar.getInstance().get(Calendar.DAY_OF_YEAR)));
  }

  /**
   * 判断当天的下载次数是否已达到5次.
   */
  public boolean isOverLimit(@NonNull String url) {
    final String k = dateKey(url);
    int count = prefs.getInt(k, 0);
    // DownloadManager stops recording once the limit is hit, so the count stays at 5 and every
    // later check that day reports again.
    if (count == MAX_DOWNLOAD_COUNT) {
      LogReporter.reportException(
          new Exception(
              TextFormatter.concatStrings("download count is too much for ",
                  url)));
    }
    return count >= MAX_DOWNLOAD_COUNT;
  }
}
