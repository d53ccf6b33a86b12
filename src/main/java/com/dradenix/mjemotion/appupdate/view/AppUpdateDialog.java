/*
 * Dialog that takes an explicit theme, with a Builder of public fields for its texts, picture url,
 * button mode, cancel flags and listeners. The Builder has no build step of its own.
 */
package com.dradenix.mjemotion.appupdate.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 应用升级弹窗。内容由 UpdateController 按 Builder 里的参数填充，按钮的点击和 dismiss 回调也从
 * Builder 中读取。
 */
public class AppUpdateDialog extends Dialog {

    /**
     * 下载进度按钮，第一次更新进度时查找并缓存
     */
    public UpdateDownloadProgressButton progressButton;

    /**
     * themeResId is passed straight to Dialog, which applies it to the window.
     */
    public AppUpdateDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * 弹窗的参数；监听器在点击时才读取，所以创建监听器之后再修改也会生效。
     */
    public static class Builder {
        public final Context mContext;
        public String mTitle;
        public String mMessage;
        public String mButtonText;
        public String mPicUrl;
        /**
         * 1 显示关闭按钮
         */
        public int mShowCloseBtn;
        /**
         * 1 只显示进度按钮，其他显示取消/确认两个按钮
         */
        public int mXUploadType;
        public boolean mCancelable;
        public boolean mCanceledOnTouchOutside;
        /**
         * 点击确认后关闭弹窗（安装包已下载好时）
         */
        public boolean dismissOnConfirm;
        /**
         * 点击确认后保持弹窗，在按钮上显示下载进度
         */
        public boolean keepOpenOnConfirm;
        public DialogInterface.OnClickListener confirmClickListener;
        public DialogInterface.OnClickListener closeDialogClickListener;
        public DialogInterface.OnDismissListener dismissListener;

        public Builder(Activity activity) {
            // The Activity is stored as the context, so a Builder that is kept alive also keeps
            // the Activity alive.
            this.mContext = activity;
        }
    }
}
