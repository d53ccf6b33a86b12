/*
 * Turns download progress into two outputs: the update dialog's progress button and the download
 * notification. The button gets a truncated percentage on every call. The notification gets a
 * rounded percentage only when it has risen at least three points since the last value sent, or
 * has reached 100. The last value sent is kept in the shared DownloadState.
 */
package app.update;

import com.dradenix.mjemotion.appupdate.R;
import com.dradenix.mjemotion.appupdate.view.AppUpdateDialog;
import com.dradenix.mjemotion.appupdate.view.UpdateDownloadProgressButton;

import app.request.ProgressListener;
import app.update.api.DownloadListener2;
import app.update.download.DownloadTask;
import app.util.text.TextFormatter;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Objects;

public class DownloadProgressListener implements ProgressListener {

    public final DownloadState progressState;
    public final DownloadListener2 downloadTask;

    public DownloadProgressListener(DownloadState state, DownloadListener2 downloadTask) {
        super();
        progressState = state;
        this.downloadTask = downloadTask;
    }

    @Override
    public void onProgress(long progress, long maxProgress, boolean finished) {
        // Finished calls are skipped, and so is a total of -1, since no percentage can be computed
        // from it.
        if (finished || maxProgress == -1) {
            return;
        }

        AppUpdateDialog dialog;
        UpdateDownloadProgressButton btnUpdate;

        DownloadTask task;
        UpdateControllerRef taskRef;

        task = (DownloadTask) downloadTask;
        taskRef = (UpdateControllerRef) task.listener;

        // The cast truncates: 999 of 2000 gives 49.95, which becomes 49.
        int percent = (int) (progress / (float) maxProgress * 100);
        dialog = taskRef.controller.updateDialog;
        if (dialog != null) {
            // The button is looked up once and then cached on the dialog.
            if (dialog.progressButton == null) {
                dialog.progressButton = dialog.findViewById(R.id.btn_update);
            }

            btnUpdate = dialog.progressButton;
            if (btnUpdate != null) {
                btnUpdate.setState(1);
                float currentProgress = percent;
                // Values below the button's minimum show zero progress without a redraw. Values
                // above its maximum are clamped to 100, but the label shows the raw percentage.
                if (currentProgress < btnUpdate.minProgress) {
                    btnUpdate.progress = 0f;
                } else if (currentProgress > btnUpdate.maxProgress) {
                    btnUpdate.progress = 100.0f;
                    btnUpdate.currentText = "下载" + currentProgress + "%";
                    btnUpdate.invalidate();
                } else if (currentProgress >= btnUpdate.minProgress && currentProgress <= btnUpdate.maxProgress) {
                    // In range, 49 is shown as 49.0% after the download label.
                    DecimalFormat decimalFormat = new DecimalFormat("##0.0");
                    btnUpdate.currentText = TextFormatter.createBuilder("下载")
                                               .append(decimalFormat.format(currentProgress))
                                               .append("%")
                                               .toString();
                    btnUpdate.progress = currentProgress;
                    btnUpdate.invalidate();
                }
            }
        }

        Objects.requireNonNull(progressState);
        int percentInt;
        int backOff = 3;
        DecimalFormat decimalFormat;
        decimalFormat = (DecimalFormat) NumberFormat.getInstance();
        decimalFormat.setMaximumFractionDigits(0);
        decimalFormat.setRoundingMode(RoundingMode.HALF_UP);
        // This value is rounded half up with no fraction digits, so 999 of 2000 gives 50 here
        // while the button shows 49.
        percentInt = Integer.parseInt(decimalFormat.format((double) progress / maxProgress * 100));
        // notify only every few percent, and always at 100
        if (percentInt - backOff >= progressState.percent || percentInt == 100) {
            progressState.percent = percentInt;
            task.notifier.showDownloadProgress(percentInt);
        }
    }
}
