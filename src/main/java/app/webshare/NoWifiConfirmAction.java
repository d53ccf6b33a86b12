/*
 * Confirm-button handler for the mobile-data download prompt; it hands the stored URL,
 * Content-Disposition and MIME type to downloadFromUrl, which picks the file name and still checks
 * for a download already in progress.
 */
package app.webshare;

import com.dradenix.dialog.MJDialog;
import com.dradenix.dialog.type.ETypeAction;

import app.dialog.type.BasicDialogType;

public class NoWifiConfirmAction implements BasicDialogType.ButtonClickListener {
  public final String url;
  public final String contentDisposition;
  public final String mimeType;
  public final WebDownloadManager downloader;

  public NoWifiConfirmAction(WebDownloadManager downloader, String url, String contentDisposition, String mimeType) {
    this.downloader = downloader;
    this.url = url;
    this.contentDisposition = contentDisposition;
    this.mimeType = mimeType;
  }

  @Override
  public void onAction(MJDialog dialog, ETypeAction action) {
    downloader.downloadFromUrl(url, contentDisposition, mimeType);
  }
}
