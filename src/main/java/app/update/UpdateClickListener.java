/*
 * Dialog button handler for an optional upgrade. It installs the APK when installNow is set;
 * otherwise it starts the download, unless one is already running, in which case it shows a hint
 * instead.
 */
package app.update;

import android.content.DialogInterface;

import java.io.File;

public final class UpdateClickListener implements DialogInterface.OnClickListener {

    public final OptionalUpgrade updater;
    public final boolean installNow;
    public final File apkFile;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (installNow) {
            this.updater.installApk(apkFile);
        } else if (!this.updater.isDownloadInProgress()) {
            this.updater.downloadApk(apkFile, this.updater.updateInfo.url);
        } else {
            this.updater.showInProgressHint();
        }
    }

    public UpdateClickListener(OptionalUpgrade updater, boolean installNow, File apkFile) {
        this.updater = updater;
        this.installNow = installNow;
        this.apkFile = apkFile;
    }
}
