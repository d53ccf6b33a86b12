/*
 * Shares one piece of content per creation: onCreate makes the Weibo handler and runs
 * WbShareRunnable on a worker thread, and onActivityResult passes Weibo's answer to
 * doResultIntent, which calls onComplete, onError or onCancel. Each maps to a code for
 * onShareResult, which asks for the share service asynchronously and finishes at once;
 * ShareResultCallback posts WbShareDispatchRunnable to the UI thread when the service arrives.
 */
package com.dradenix.share.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dradenix.share.IAPIShare;
import com.dradenix.share.entity.ShareRealContent;
import com.sina.weibo.sdk.common.UiError;
import com.sina.weibo.sdk.openapi.IWBAPI;
import com.sina.weibo.sdk.openapi.WBAPIFactory;
import com.sina.weibo.sdk.share.WbShareCallback;

import app.api.ApiConfig;
import app.api.LoginCallback;
import app.log.LogReporter;
import app.share.callback.WbShareDispatchRunnable;
import app.share.callback.WbShareRunnable;

/**
 * Weibo share entry: shares the "shareContent" extra through the Weibo SDK and hands Weibo's
 * answer to IAPIShare (1 success, 2 error, 3 cancel).
 */
public class WBShareActivity extends Activity implements WbShareCallback {
    public IWBAPI shareHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before the extra is checked, so a recreated activity can still pass the pending
        // answer to the handler.
        shareHandler = WBAPIFactory.createWBAPI(this);
        final ShareRealContent content = (ShareRealContent) getIntent().getSerializableExtra("shareContent");
        // Recreated or without an extra, no share starts and nothing is reported.
        if (savedInstanceState != null || content == null) {
            return;
        }
        // The short URL and images are fetched synchronously, off the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    new WbShareRunnable(WBShareActivity.this, content).run();
                } catch (Exception e) {
                    // Any exception while preparing or sending counts as an error, code 2,
                    // reported from the worker thread.
                    LogReporter.report("WBShareActivity", e);
                    onShareResult(2);
                }
            }
        }).start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        shareHandler.doResultIntent(data, this);
    }

    @Override
    public void onComplete() {
        onShareResult(1);
    }

    @Override
    public void onError(UiError error) {
        onShareResult(2);
    }

    @Override
    public void onCancel() {
        onShareResult(3);
    }

    public void onShareResult(int resultCode) {
        ApiConfig.getAsync(IAPIShare.class, new ShareResultCallback(this, resultCode));
        finish();
    }

    /**
     * Receives the IAPIShare instance and dispatches the result code on the activity's UI thread.
     */
    public static class ShareResultCallback implements LoginCallback<IAPIShare> {
        /**
         * Held strongly until the service arrives, so the callback can still post to this
         * activity's UI thread after finish.
         */
        public final WBShareActivity activity;
        public final int resultCode;

        public ShareResultCallback(WBShareActivity activity, int resultCode) {
            this.activity = activity;
            this.resultCode = resultCode;
        }

        @Override
        public void onSuccess(IAPIShare share) {
            activity.runOnUiThread(new WbShareDispatchRunnable(this, share));
        }

        /**
         * When the service cannot be obtained, the code is dropped.
         */
        @Override
        public void onError(int code) {
        }
    }
}
