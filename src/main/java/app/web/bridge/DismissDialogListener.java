/*
 * Dialog button listener that only dismisses the dialog it was clicked in. It does not store the
 * downloader given to the constructor.
 */
package app.web.bridge;

import com.dradenix.dialog.MJDialog;
import com.dradenix.dialog.type.ETypeAction;

import app.dialog.type.BasicDialogType;

public class DismissDialogListener implements BasicDialogType.ButtonClickListener {
    public DismissDialogListener(final AppDownloader downloader) {
    }

    @Override
    public void onAction(final MJDialog mjDialog, final ETypeAction eTypeAction) {
        mjDialog.dismiss();
    }
}
