/*
 * Callbacks for a download request's lifecycle: start, progress with bytes and percent, failure
 * with a code and message, completion, and an optional cancel whose default does nothing.
 */
package app.download;

import androidx.annotation.NonNull;

import com.dradenix.download.MJDownloadRequest;

/**
 * @background 下载回调.
 */
public interface MJDownloadListener {

  void onStart(@NonNull MJDownloadRequest request);

  void onFail(@NonNull MJDownloadRequest request, int err, String errMsg);

  void onProgress(@NonNull MJDownloadRequest request, long current, long total,
      int percent);

  void onComplete(@NonNull MJDownloadRequest request);

  default void onCancel(@NonNull MJDownloadRequest request) {
  }
}
