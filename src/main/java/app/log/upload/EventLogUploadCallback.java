/*
 * Logs the outcome of an event log upload request; the runnable passed to the constructor is not
 * kept.
 */
package app.log.upload;

import com.dradenix.requestcore.MJException;

import app.request.ResultCallback;
import app.log.LogReporter;

public class EventLogUploadCallback extends ResultCallback {

    public EventLogUploadCallback(EventLogUploadRunnable eventLogUploadRunnable) {
    }

    @Override
    public void onError(MJException e) {
        // Only logs; the failure is not retried from here.
        LogReporter.info("UploadRunnable", "upload event log onFailed error:" + e);
    }

    @Override
    public void onSuccess(Object o) {
        LogReporter.info("UploadRunnable", "upload event log onSuccess ret:" + (String) o);
    }
}
