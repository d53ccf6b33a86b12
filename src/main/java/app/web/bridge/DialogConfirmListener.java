/*
 * Dialog button listener that, when clicked, starts a download of the captured URL through the
 * given AppDownloader. It does not use the dialog or the action type passed in.
 */
package app.web.bridge;

import com.dradenix.dialog.MJDialog;
import com.dradenix.dialog.type.ETypeAction;

import app.dialog.type.BasicDialogType;

public class DialogConfirmListener implements BasicDialogType.ButtonClickListener {
    public final AppDownloader downloader;
    public final String downloadUrl;

    public DialogConfirmListener(final AppDownloader downloader, final String downloadUrl) {
        this.downloader = downloader;
        this.downloadUrl = downloadUrl;
    }

    @Override
    public void onAction(final MJDialog mjDialog, final ETypeAction eTypeAction) {
        downloader.startDownload(downloadUrl);
    }
}
