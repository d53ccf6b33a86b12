/*
 * Uploads a whole log directory as a zip when the device is on Wi-Fi and a server-configured
 * sampling check passes. The directory is zipped next to itself and sent synchronously, and the
 * zip is removed afterwards. The reply is parsed only to log whether the server reported code 0.
 * Every failure is caught and logged, so no exception reaches the caller.
 */
package app.log.upload;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;

import androidx.core.content.ContextCompat;

import com.google.gson.GsonBuilder;
import com.dradenix.http.upload.UploadXLogFile;
import com.dradenix.http.upload.UploadXlogResp;
import com.dradenix.preferences.ProcessPrefer;
import com.dradenix.requestcore.entity.AbsBaseEntity;
import com.dradenix.tool.DeviceTool;

import app.share.util.AppUtils;
import app.log.LogFileCleaner;
import app.log.LogReporter;

import java.io.File;
import java.util.Random;

public class LargeLogUploader implements LogFileCleaner.LogFileCallback {

    @Override
    public void uploadLargeLog(File logDirectory) {
        try {
            Context context = DeviceTool.appContext;
            boolean isWifi;
            try {
                // Without the network-state permission the connectivity query is not attempted and
                // the device is treated as not on Wi-Fi.
                if (ContextCompat.checkSelfPermission(DeviceTool.appContext, Manifest.permission.ACCESS_NETWORK_STATE)
                        == PackageManager.PERMISSION_GRANTED) {
                    ConnectivityManager connectivity = (ConnectivityManager)
                            DeviceTool.appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
                    isWifi = connectivity != null && connectivity.getActiveNetworkInfo() != null
                            && connectivity.getActiveNetworkInfo().getType() == ConnectivityManager.TYPE_WIFI;
                } else {
                    isWifi = false;
                }
            } catch (NullPointerException e) {
                LogReporter.errorWithStack("isWifi", e);
                isWifi = false;
            }
            if (isWifi) {
                ProcessPrefer preference = new ProcessPrefer();
                int config = preference.getInt(ProcessPrefer.KeyConstant.UPLOAD_LARGE_XLOG, 0);
                // Sampling: random lies in 0..9,999,999 and passes when it is at most config, so
                // config 100,000 uploads about 1% of the time, and the default 0 still passes when
                // random is exactly 0.
                int random = new Random().nextInt(10000000);
                if (random <= config) {
                    String userId = preference.getUserId();
                    // The archive name combines the user id and the current time, and the archive
                    // is placed in the log directory's parent so it is not inside the directory
                    // being zipped.
                    File zipFile = new File(logDirectory.getParentFile(), userId + "_" + System.currentTimeMillis() + "_" + "big.zip");
                    String xLogRet;
                    try {
                        AppUtils.zipFileOrDir(logDirectory, zipFile);
                        xLogRet = (String) new UploadXLogFile(zipFile).executeSync();
                    } finally {
                        // Deletion is attempted even when zipping or uploading throws; that
                        // exception then goes on to the outer catch.
                        zipFile.delete();
                    }
                    AbsBaseEntity resp = null;
                    try {
                        // A malformed reply leaves resp null, which is logged as an unsuccessful
                        // upload rather than thrown.
                        resp = new GsonBuilder().create().fromJson(xLogRet, UploadXlogResp.class);
                    } catch (Throwable e) {
                        LogReporter.errorWithStack("LargeLogFileUploader", e);
                    }
                    boolean upload = resp != null && resp.getCode() == 0;

                    String msg = "uploadXlogSync upload success:" + upload + ", response:" + xLogRet;
                    LogReporter.info("LargeLogFileUploader", msg);
                } else {
                    LogReporter.info("LargeLogFileUploader", "server config random not valid, " +
                            "random:" + random + ", config:" + config);
                }
            } else {
                LogReporter.info("LargeLogFileUploader", "not in wifi abort");
            }

        } catch (Throwable e) {
            LogReporter.errorWithStack("LargeLogFileUploader", e);
        }
    }
}
