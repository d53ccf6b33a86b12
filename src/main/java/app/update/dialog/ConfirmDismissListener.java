/*
 * Confirm-button handler that calls the builder's confirmClickListener with BUTTON_POSITIVE and
 * then decides from two builder flags whether to close the dialog. This lets an update dialog stay
 * open after confirming, for example while a download proceeds.
 */
package app.update.dialog;

import android.content.DialogInterface;
import android.view.View;

import com.dradenix.mjemotion.appupdate.view.AppUpdateDialog;

/**
 * 确认按钮的监听器
 */
public final class ConfirmDismissListener implements View.OnClickListener {

    /**
     * 包含的Builder
     */
    public final AppUpdateDialog.Builder builder;

    /**
     * 包裹的Dialog
     */
    public final AppUpdateDialog dialog;

    /**
     * 确认按钮的监听器
     *
     * @param builder  弹窗的构造器
     * @param nLDialog 弹窗自身引用
     */
    public ConfirmDismissListener(AppUpdateDialog.Builder builder, AppUpdateDialog nLDialog) {
        this.builder = builder;
        this.dialog = nLDialog;
    }

    @Override
    public final void onClick(View v) {
        if (builder.confirmClickListener != null) {
            builder.confirmClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
        }

        // 仅在满足条件时关闭弹窗
        if (builder.dismissOnConfirm || !builder.keepOpenOnConfirm) {
            dialog.dismiss();
        }
    }
}
