/*
 * Cancel-button handler that works the same way as CancelButtonClickListener. If the builder has a
 * closeDialogClickListener, it receives BUTTON_NEGATIVE with this dialog; the dialog is then
 * dismissed in every case.
 */
package app.update.dialog;

import android.content.DialogInterface;
import android.view.View;

import com.dradenix.mjemotion.appupdate.view.AppUpdateDialog;

/**
 * 按下取消键
 */
public final class CancelButtonListener implements View.OnClickListener {
    /**
     * 包含的Builder
     */
    public final AppUpdateDialog.Builder builder;

    /**
     * 包裹的Dialog
     */
    public final AppUpdateDialog dialog;

    public CancelButtonListener(AppUpdateDialog.Builder builder, AppUpdateDialog nLDialog) {
        this.builder = builder;
        this.dialog = nLDialog;
    }

    @Override
    public final void onClick(View v) {
        // Without a listener set, the click only closes the dialog.
        if (builder.closeDialogClickListener != null) {
            builder.closeDialogClickListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
        }
        dialog.dismiss();
    }
}
