/*
 * Dialog button handler that starts a download through WebDownloadManager.downloadFile with the
 * URI, file name, MIME type and extra info captured when it was built, without checking again
 * whether the same download is already in progress.
 */
package app.webshare;

import android.net.Uri;

import com.dradenix.dialog.MJDialog;
import com.dradenix.dialog.type.ETypeAction;

import app.dialog.type.BasicDialogType;

public class ConfirmDownloadAction implements BasicDialogType.ButtonClickListener {
  public final Uri uri;
  public final String fileName;
  public final String mimeType;
  public final String extraInfo;
  public final WebDownloadManager downloader;

  public ConfirmDownloadAction(WebDownloadManager downloader, Uri uri, String fileName, String mimeType, String extraInfo) {
    this.downloader = downloader;
    this.uri = uri;
    this.fileName = fileName;
    this.mimeType = mimeType;
    this.extraInfo = extraInfo;
  }

  @Override
  public void onAction(MJDialog dialog, ETypeAction action) {
    // The dialog and action arguments are ignored, so the same download starts however this
    // listener is invoked.
    downloader.downloadFile(uri, fileName, mimeType, extraInfo);
  }
}
