/*
 * Keeps one DownloadModel per request id, filled with the request's URL and file path, in the
 * models map. Start removes the entry, progress creates or reuses it, and fail or complete replace
 * it.
 */
package app.download;

import androidx.annotation.NonNull;

import com.dradenix.download.DownloadModel;
import com.dradenix.download.MJDownloadRequest;

import java.util.HashMap;
import java.util.Map;

public class ModelListener implements MJDownloadListener {
  @NonNull public final Map<Long, DownloadModel> models = new HashMap<>();

  @Override public void onStart(@NonNull MJDownloadRequest beans) {
    // Restarting a download drops its old entry, so the next progress event builds a fresh model.
    models.remove(beans.id());
  }

  @Override
  public void onFail(@NonNull MJDownloadRequest request, int err,
      String errMsg) {
    final DownloadModel model = new DownloadModel();
    final DownloadModel.DownloadStatus status = DownloadModel.DownloadStatus.FAILED;
    model.url = request.url;
    model.fileName = request.filePath;
    request.id();
    models.put(request.id(), model);
  }

  @Override
  public void onProgress(@NonNull MJDownloadRequest request, long current,
      long total, int percent) {
    // Only the first progress event after start creates a model; later events put the same one
    // back.
    DownloadModel model = models.get(request.id());
    if (model == null) {
      model = new DownloadModel();
      model.url = request.url;
      model.fileName = request.filePath;
      request.id();
    }
    final DownloadModel.DownloadStatus status = DownloadModel.DownloadStatus.DOWNLOADING;
    models.put(request.id(), model);
  }

  @Override
  public void onComplete(@NonNull MJDownloadRequest request) {
    final DownloadModel model = new DownloadModel();
    final DownloadModel.DownloadStatus status = DownloadModel.DownloadStatus.SUCCESS;
    model.url = request.url;
    model.fileName = request.filePath;
    request.id();
    // Like onFail, this replaces any model from progress with a new one rather than updating it.
    models.put(request.id(), model);
  }
}
