/*
 * Relays the update dialog's dismiss event: it logs a debug line, then forwards the event to the
 * builder's dismissListener when one is set.
 */
package app.update.dialog;

import android.content.DialogInterface;

import app.log.LogReporter;

import com.dradenix.mjemotion.appupdate.view.AppUpdateDialog;

/**
 * 监听升级对话框的dismiss事件
 */
public class DialogDismissListener implements DialogInterface.OnDismissListener {

    public final AppUpdateDialog.Builder builder;

    public DialogDismissListener(AppUpdateDialog.Builder builder) {
        this.builder = builder;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        LogReporter.debug("AdTab", "app update dialog dismiss()");
        if (builder.dismissListener != null) {
            // The forwarded call carries null instead of the dialog, so the receiving listener
            // must not use its argument.
            builder.dismissListener.onDismiss(null);
        }
    }
}
