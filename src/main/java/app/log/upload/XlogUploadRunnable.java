/*
 * Packs the crash log folder into one zip, together with a copy of the data usage database,
 * uploads it and records success per upload id in preferences. uploadXlog returns "already
 * success" when that id was marked before and null when packing fails. Otherwise it returns the
 * server's resource id, or null when the reply cannot be read. run just calls it and discards the
 * result. The zip stays on disk after upload and is removed by a later call's cleanup step.
 */
package app.log.upload;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.GsonBuilder;
import com.dradenix.http.upload.UploadXLogFile;
import com.dradenix.http.upload.UploadXlogResp;
import com.dradenix.preferences.ProcessPrefer;
import com.dradenix.statistics.upload.XlogPreference;
import com.dradenix.tool.AppDelegate;

import app.util.text.TextFormatter;
import app.share.util.AppUtils;
import app.util.FilePathUtils;
import app.util.FileUtils;
import app.log.LogReporter;
import app.log.FileLogger;

import java.io.File;
import java.io.IOException;

/**
 * Xlog uploader
 */
public class XlogUploadRunnable implements Runnable {

    public long xlogId;

    public XlogUploadRunnable(long xlogId) {
        this.xlogId = xlogId;
    }

    public String uploadXlog() {
        XlogPreference preference = new XlogPreference(AppDelegate.getAppContext());
        long id = this.xlogId;
        boolean upload = false;
        // An id of 0 skips the already-uploaded check, so such a request is packed and sent every
        // time.
        if (0L != id) {
            String key = String.valueOf(id);
            if (preference.preferences.getBoolean(key, false)) {
                LogReporter.info("UploadXlogRunnable", TextFormatter.createBuilder("uploadXlogSync ")
                        .append(xlogId).append(" already success, abort").toString());
                return "already success";
            }
        }

        // Copy the data usage database into the crash log folder so it is packed as well
        Context appContext = AppDelegate.getAppContext();
        if (appContext != null) {
            File crashDir = new File(FilePathUtils.getCrashLogDir());
            if (!crashDir.exists() && crashDir.mkdirs()) {
                LogReporter.info("DataUsageHelper", "create /sdcard/weatherapp/crash folder");
            }
            // Any earlier copy is removed first so the archive carries the current database; a
            // failed copy is only logged and packing continues.
            File dbCopy = new File(crashDir, "datause.db");
            if (dbCopy.exists() && dbCopy.delete()) {
                LogReporter.info("DataUsageHelper", "delete existing tmp db before share");
            }
            File databasePath = AppDelegate.getAppContext().getDatabasePath("datause.db");
            try {
                FileUtils.copyFile(databasePath, dbCopy);
            } catch (IOException e) {
                LogReporter.errorWithStack("FileTool", e);
            }
        }

        File zipFile;
        Context logContext = AppDelegate.getAppContext();
        if (logContext != null) {
            boolean enabled = FileLogger.enabled;
            try {
                FileLogger.LogAppender appender = FileLogger.appender;
                if (appender != null) {
                    // Flushing first pushes buffered log lines into the files that are about to be
                    // zipped.
                    appender.appenderFlush(true);
                }
            } catch (Throwable e) {
                // flushing is best effort
            }

            File file = new File(FilePathUtils.getCrashLogDir());
            // step 1: delete old file
            String phoneId = new ProcessPrefer().getUserId();
            if (!TextUtils.isEmpty(phoneId)) {
                // Removes files in the crash folder's parent whose names contain the user id. This
                // includes zips built by earlier calls, since those are named <id>_<time>.zip
                // there. With an empty id this cleanup is skipped.
                File[] fileArray = file.getParentFile().listFiles(new FileNameContainsFilter(phoneId));
                if (fileArray != null && fileArray.length > 0) {
                    boolean delete = true;
                    for (File file1 : fileArray) {
                        delete &= file1.delete();
                    }
                    LogReporter.info("XlogUploader", "delete old log file:" + delete);
                }
            }
            // Step 2: Zip the crash log folder into <id>_<time>.zip
            zipFile = new File(file.getParentFile(), TextFormatter.concatToBuilder(phoneId, "_")
                    .append(System.currentTimeMillis()).append(".zip").toString());
            File crashLogDir = new File(FilePathUtils.getCrashLogDir());
            boolean zipSuccess;
            try {
                zipSuccess = AppUtils.zipFileOrDir(crashLogDir, zipFile);
            } catch (IOException e) {
                LogReporter.errorWithStack("XlogUploader", e);
                zipSuccess = false;
            }
            LogReporter.info("XlogUploader", "zipSuccess:" + zipSuccess);
            // A failed or throwing zip becomes a null file, so the single check below covers every
            // packing failure.
            if (!zipSuccess) {
                zipFile = null;
            }
        } else {
            zipFile = null;
        }

        if (zipFile == null || !zipFile.exists() || !zipFile.canRead()) {
            LogReporter.warn("UploadXlogRunnable", TextFormatter.createBuilder("uploadXlogSync ")
                    .append(xlogId).append(" pack log file failed").toString());
            return null;
        }

        // The upload is synchronous, so it runs on the calling thread and blocks until the server
        // answers.
        String xLogRet = (String) new UploadXLogFile(zipFile).executeSync();
        UploadXlogResp resp = null;
        try {
            // Unparsable replies leave resp null, so upload stays false and null is returned.
            resp = new GsonBuilder().create().fromJson(xLogRet, UploadXlogResp.class);
        } catch (Throwable e) {
            LogReporter.errorWithStack("UploadXlogRunnable", e);
        }
        if (resp != null && resp.getCode() == 0) {
            upload = true;
        }

        String msg = TextFormatter.createBuilder("uploadXlogSync ").append(xlogId)
                .append(" upload success:").append(upload).append(", response:")
                .append(xLogRet).toString();
        LogReporter.warn("UploadXlogRunnable", msg);

        if (upload) {
            long successId = this.xlogId;
            // Only a reply with code 0 marks this id in the xlog preferences.
            preference.setBoolean(preference.new LongKey(successId), Boolean.TRUE);
        }
        return resp != null ? resp.resId : null;
    }

    /**
     * Xlog upload task
     */
    @Override
    public void run() {
        uploadXlog();
    }
}
