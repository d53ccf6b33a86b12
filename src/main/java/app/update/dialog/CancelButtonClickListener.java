/*
 * Handles the cancel button of the update dialog. It first reports BUTTON_NEGATIVE to the
 * builder's closeDialogClickListener, if one is set, and then dismisses the dialog whether or not
 * a listener exists.
 */
package app.update.dialog;

import android.content.DialogInterface;
import android.view.View;

import com.dradenix.mjemotion.appupdate.view.AppUpdateDialog;

/**
 * 监听升级对话框的取消按钮
 */
public final class CancelButtonClickListener implements View.OnClickListener {

    /**
     * 包含的Builder
     */
    public final AppUpdateDialog.Builder builder;

    /**
     * 包裹的Dialog
     */
    public final AppUpdateDialog dialog;

    public CancelButtonClickListener(AppUpdateDialog.Builder builder, AppUpdateDialog dialog) {
        this.builder = builder;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        // The callback runs before dismiss, so it still sees the dialog while it is showing.
        if (builder.closeDialogClickListener != null) {
            builder.closeDialogClickListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
        }
        dialog.dismiss();
    }
}
