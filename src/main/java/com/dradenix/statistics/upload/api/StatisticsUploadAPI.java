/*
 * Implements the statistics upload interface by submitting an xlog upload task to EventPoster on
 * the IO thread at normal priority. The task then logs the outcome at error or debug level.
 */
package com.dradenix.statistics.upload.api;

import android.text.TextUtils;

import com.dradenix.iapi.statistics.upload.IStatisticsUpload;
import com.dradenix.tool.thread.ThreadPriority;
import com.dradenix.tool.thread.ThreadType;

import app.log.upload.XlogUploadRunnable;
import app.util.EventPoster;
import app.log.LogReporter;

public class StatisticsUploadAPI implements IStatisticsUpload {

    private static final String TAG = "StatisticsUploadAPI";

    @Override
    public void uploadXlogSync() {
        EventPoster.submitTask(new Runnable() {
            @Override
            public void run() {
                // The upload runs inside the submitted task, and its returned path decides the
                // outcome: a null or empty path counts as failure, and any other path is logged as
                // success.
                String path = new XlogUploadRunnable(0L).uploadXlog();
                if (TextUtils.isEmpty(path)) {
                    LogReporter.error(TAG, "日志上传失败");
                } else {
                    LogReporter.debug(TAG, "日志上传成功" + path);
                }
            }
        }, ThreadType.IO_THREAD, ThreadPriority.NORMAL);
    }
}
