/*
 * Cancel-button handler for the "already downloading" prompt; declining only shows a short
 * cancellation toast and leaves the running download and its records as they are.
 */
package app.webshare;

import android.widget.Toast;

import com.dradenix.dialog.MJDialog;
import com.dradenix.dialog.type.ETypeAction;
import com.dradenix.webview.R;

import app.dialog.type.BasicDialogType;
import app.util.EventPoster;

public class RedundantCancelAction implements BasicDialogType.ButtonClickListener {
  public final WebDownloadManager downloader;

  public RedundantCancelAction(WebDownloadManager downloader) {
    this.downloader = downloader;
  }

  @Override
  public void onAction(MJDialog dialog, ETypeAction action) {
    EventPoster.buildTipResource(R.string.download_cancel, Toast.LENGTH_SHORT).show();
  }
}
