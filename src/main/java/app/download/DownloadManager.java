/*
 * Starts downloads for MJDownloadRequest objects. It first checks and then increments the daily
 * per-URL counter, attaches the ModelListener recorder, and downloads into filePath plus .tmp. On
 * success it renames that file to filePath before dispatching COMPLETE; an error or a failed
 * rename dispatches FAIL. Started requests are kept in requests, and callers reach the class
 * through the static instance.
 */
package app.download;

import androidx.annotation.NonNull;

import com.dradenix.download.MJDownloadRequest;
import com.dradenix.requestcore.MJException;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.request.DownloadCallback;
import app.request.DownloadRequest;
import app.share.util.AppUtils;
import app.log.LogReporter;
import app.util.text.TextFormatter;

/**
 * @background 下载管理类，负责下载应用内容.
 */
public class DownloadManager {
  public static final DownloadManager instance = new DownloadManager();
  @NonNull
  public final List<MJDownloadRequest> requests = new ArrayList<>();
  @NonNull
  public final ModelListener recorder = new ModelListener();
  /**
   * This field is not final; when it is null, the daily limit is neither checked nor recorded.
   */
  public DownloadCounter counter = new DownloadCounter();

  public void start(@NonNull final MJDownloadRequest request) {
    final DownloadCounter counter = this.counter;
    if (counter != null) {
      if (counter.isOverLimit(request.url)) {
        // 超过当天下载次数限制，直接置为失败
        request.dispatchStatus(MJDownloadRequest.Status.FAIL);
        return;
      }
      // The count goes up before the download runs, so failed attempts also use up the day's
      // allowance.
      counter.recordDownload(request.url);
    }
    request.addListener(recorder);
    final DownloadRequest.Listener listener = new DownloadRequest.Listener() {
      @Override
      public void onError(@NonNull MJException e) {
        LogReporter.report("MJDownLoadManager", e);
        request.dispatchStatus(MJDownloadRequest.Status.FAIL);
      }

      @Override public void onSuccess() {
        // 将临时文件移动到目标路径
        if (AppUtils.renameFile(
            TextFormatter.concatToBuilder(request.filePath, ".tmp").toString(),
            request.filePath)) {
          request.dispatchStatus(MJDownloadRequest.Status.COMPLETE);
        } else {
          request.dispatchStatus(MJDownloadRequest.Status.FAIL);
        }
      }
    };
    final DownloadRequest req = new DownloadRequest(
        new File(TextFormatter.concatToBuilder(request.filePath, ".tmp").toString()),
        request.url, request.progressListener, false);
    final DownloadCallback callback = new DownloadCallback(req, listener);
    req.execute(callback);
    requests.add(request);
  }
}
