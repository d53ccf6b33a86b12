/*
 * Confirm-button handler for the update dialog. It passes BUTTON_POSITIVE and the dialog to the
 * builder's confirmClickListener when one is set, then always dismisses the dialog.
 */
package app.update.dialog;

import android.content.DialogInterface;
import android.view.View;

import com.dradenix.mjemotion.appupdate.view.AppUpdateDialog;

/**
 * 按下确认键
 */
public final class ConfirmButtonListener implements View.OnClickListener {
    /**
     * 包含的Builder
     */
    public final AppUpdateDialog.Builder builder;

    /**
     * 包裹的Dialog
     */
    public final AppUpdateDialog dialog;

    public ConfirmButtonListener(AppUpdateDialog.Builder builder, AppUpdateDialog nLDialog) {
        this.builder = builder;
        this.dialog = nLDialog;
    }

    @Override
    public final void onClick(View v) {
        // The listener is called first, so any work it starts happens before the dialog closes.
        if (builder.confirmClickListener != null) {
            builder.confirmClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
        }
        dialog.dismiss();
    }
}
