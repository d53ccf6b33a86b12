/*
 * Dialog button handler that either installs an already downloaded APK or starts downloading it,
 * chosen by installNow, which is fixed at construction.
 */
package app.update;

import android.content.DialogInterface;

import java.io.File;

public final class InstallClickListener implements DialogInterface.OnClickListener {

    public final UpgradeStrategy updater;
    public final boolean installNow;
    public final File apkFile;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (installNow) {
            updater.installApk(apkFile);
        } else {
            // The download goes into apkFile, from the updateInfo.url read at click time.
            updater.downloadApk(apkFile, updater.updateInfo.url);
        }
    }

    public InstallClickListener(UpgradeStrategy updater, boolean installNow, File apkFile) {
        this.updater = updater;
        this.installNow = installNow;
        this.apkFile = apkFile;
    }
}
