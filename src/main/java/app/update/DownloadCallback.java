/*
 * Reacts to the end of an APK download. On success it dismisses the controller's update dialog and
 * starts ApkVerifyThread to check and install the file. On error it logs, deletes the partial
 * file, cancels the progress notification and clears the controller's downloading flag.
 */
package app.update;

import android.app.Dialog;

import com.dradenix.requestcore.MJException;

import app.log.LogReporter;
import app.request.DownloadRequest;
import app.share.util.AppUtils;
import app.update.api.DownloadListener2;
import app.update.download.DownloadTask;

import java.io.File;

public class DownloadCallback implements DownloadRequest.Listener {

    public final DownloadListener2 downloadTask;
    public final File apkFile;
    public DownloadCallback(DownloadState download, DownloadListener2 downloadTask, File file) {
        this.downloadTask = downloadTask;
        apkFile = file;
    }

    @Override
    public void onSuccess() {
        File file;
        Dialog dialog;
        DownloadTask task;
        UpdateControllerRef taskRef;

        // Requires downloadTask to be a DownloadTask whose listener is an UpdateControllerRef; any
        // other type throws ClassCastException.
        task = (DownloadTask) downloadTask;
        file = task.targetFile;
        taskRef = (UpdateControllerRef) task.listener;
        //下载完成，隐藏dialog
        dialog = taskRef.controller.updateDialog;
        if (dialog != null) {
            dialog.dismiss();
        }
        // Verification hashes and parses the whole file, so it runs on a new thread instead of the
        // callback's.
        ApkVerifyThread verifier = new ApkVerifyThread(taskRef, file);
        verifier.start();
    }

    @Override
    public void onError(MJException e) {
        LogReporter.errorWithStack("DownloadAppTask", e);

        AppUtils.deleteFileSafely(apkFile.getAbsolutePath());

        DownloadTask task = (DownloadTask) downloadTask;
        task.notifier.cancelNotification();

        ((UpdateControllerRef) task.listener).controller.setDownloading(false);
    }
}
