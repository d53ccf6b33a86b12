/*
 * Shares one piece of content per creation: onCreate reads the extra and runs the share on a new
 * worker thread, onActivityResult passes QQ's answer to the SDK, and uiListener turns it into a
 * result code for onShareResult. That method asks for the share service asynchronously and
 * finishes the activity right away.
 */
package com.dradenix.share.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dradenix.share.entity.ShareRealContent;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import app.api.ApiConfig;
import app.contract.util.ShareConfig;
import app.log.LogReporter;
import app.share.callback.QqShareListener;
import app.share.callback.QqShareRunnable;

/**
 * QQ share entry: shares the "shareContent" extra through the QQ SDK and hands QQ's answer to
 * IAPIShare (1 success, 2 error, 3 cancel).
 */
public class QQShareActivity extends Activity {
    public final IUiListener uiListener = new IUiListener() {
        @Override
        public void onComplete(Object response) {
            onShareResult(1);
        }

        @Override
        public void onError(UiError error) {
            // Only the error case logs details; the reported code is 2 either way.
            LogReporter.info("QQShareActivity", "share error " + error.errorCode + " " + error.errorMessage);
            onShareResult(2);
        }

        @Override
        public void onCancel() {
            onShareResult(3);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final ShareRealContent content = (ShareRealContent) getIntent().getSerializableExtra("shareContent");
        // A recreated activity only waits for QQ's answer; a missing extra starts no share and
        // reports nothing.
        if (savedInstanceState != null || content == null) {
            return;
        }
        // A network image is saved first, which must stay off the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    new QqShareRunnable(QQShareActivity.this, ShareConfig.getQqAppId(), content).run();
                } catch (Exception e) {
                    LogReporter.report("QQShareActivity", e);
                    onShareResult(2);
                }
            }
        }).start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Tencent.onActivityResultData(requestCode, resultCode, data, uiListener);
    }

    public void onShareResult(int resultCode) {
        ApiConfig.getAsync(com.dradenix.share.IAPIShare.class, new QqShareListener(this, resultCode));
        finish();
    }
}
