/*
 * Keeps at most one MJDialog for an Activity context. showLoadingDialog dismisses any dialog
 * already showing, builds a loading dialog from LoadingDialog.LoadingParams, shows it and stamps
 * mShownTimeStamp. dismissDialog, called directly or through a message with what 1 on
 * mDismissHandler, closes the dialog and then runs dismissListener once.
 */
package app.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import androidx.fragment.app.FragmentActivity;

import com.dradenix.dialog.MJDialog;

import app.dialog.type.LoadingDialog;

public class DialogHolder {
    public Context mContext;
    public MJDialog mDialog;
    public long mShownTimeStamp = -1;
    public long mDismissTimeStamp = -1;
    public DismissCallback dismissListener;


    public interface DismissCallback {
        public void onDismiss();
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the holder, so a
     * delayed message with what 1 dismisses the dialog on that thread.
     */
    public Handler mDismissHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                dismissDialog();
            }
        }
    };

    public DialogHolder(Context context) {
        this.mContext = context;
        new IllegalArgumentException("Please use right param for Context,it accept Activity type not application context");
    }

    /**
     * Shows a loading dialog with the message over mContext and records when it was shown.
     */
    public final void showLoadingDialog(String message) {
        LoadingDialog.LoadingParams params = new LoadingDialog.LoadingParams(mContext);
        params.loadingMessage = message;
        if (isShowing()) {
            mDialog.dismiss();
        }
        mDialog = params.build();
        mDialog.show();
        mShownTimeStamp = System.currentTimeMillis();
    }

    public final boolean isShowing() {
        return mDialog != null && mDialog.isShowing();
    }

    public final void dismissDialog() {
        // The cast requires mContext to be a FragmentActivity. While the activity is finishing
        // nothing is dismissed, mDialog stays set and the listener is kept.
        Activity ctxt = (FragmentActivity) mContext;
        if (mDialog != null && ctxt != null && !ctxt.isFinishing()) {
            mDialog.dismiss();
            mDialog = null;
        }

        if (dismissListener != null && ctxt != null && !ctxt.isFinishing()) {
            dismissListener.onDismiss();
            // Cleared after the call so one assigned listener fires at most once.
            dismissListener = null;
        }
    }
}
