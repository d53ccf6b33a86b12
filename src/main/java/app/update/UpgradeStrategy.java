/*
 * Update controller whose check also looks at the local apk and the network. checkUpdate applies
 * the same version and is_show tests as OptionalUpgrade, then verifies any downloaded apk against
 * the server signature. It posts an UpdateHolder on the event bus when the show rule allows and
 * either the apk is already valid or Wi-Fi is connected. showUpdate builds the dialog with
 * InstallClickListener and CancelClickListener. Check failures, dialog-shown and install-started
 * hooks do nothing.
 */
package app.update;

import android.app.Activity;
import android.content.DialogInterface;

import app.core.bus.EventBus;

import com.dradenix.http.upt.bean.UpdateInfoResp;
import com.dradenix.mjemotion.appupdate.CheckFailedType;
import com.dradenix.tool.DeviceTool;

import java.io.File;

public class UpgradeStrategy extends UpdateController {

	public UpgradeStrategy(UpdateInfoResp updateInfoResp) {
		super(updateInfoResp);
	}

	@Override
	public void setDialogShown(boolean shown) {

	}

	@Override
	public void setDownloadFinished(boolean finished) {

	}

	@Override
	public void checkUpdate() {
		long localVersionCode = DeviceTool.getVersionCode();
		// Only a strictly greater version code counts as new, as in OptionalUpgrade.
		boolean newVersion = updateInfo.code > localVersionCode;
		if (!"1".equals(updateInfo.is_show) || !newVersion) {
			// 不需要升级
			return;
		}
		// getApkFile throws IllegalArgumentException for an apk name resolving outside the
		// download directory, ending the check.
		File file = this.getApkFile();
		boolean alreadyDownloaded = fileMatchesSign(updateInfo.file_sign, file);
		boolean dialogShouldShow = shouldShowUpdate();

		// A verified apk allows showing on any network. Without one, the dialog is posted only on
		// Wi-Fi, where confirming will download.
		if (alreadyDownloaded) {
			if (dialogShouldShow) {
				EventBus.EventBusHolder.instance.bus.post(new UpdateHolder(this));
			}
		} else if (dialogShouldShow && DeviceTool.isWifiConnected()) {
			EventBus.EventBusHolder.instance.bus.post(new UpdateHolder(this));
		}
	}

	@Override
	public void onCheckFailed(boolean isFetch, String code, String desc, CheckFailedType checkFailedType) {
		// 不需要处理
	}

	@Override
	public void showUpdate(Activity activity, DialogInterface.OnDismissListener onDismissListener) {
		File file = this.getApkFile();
		boolean alreadyDownloaded = fileMatchesSign(updateInfo.file_sign, file);
		// showCancel is always true here, unlike OptionalUpgrade, which ties it to store
		// availability.
		if (showUpdateDialog(activity, alreadyDownloaded, true, updateInfo.banner_url, updateInfo.title,
				updateInfo.content, updateInfo.btn_desc, updateInfo.is_show_close, updateInfo.alert_type,
				false, false, new InstallClickListener(this, alreadyDownloaded, file),
				new CancelClickListener(this), null)) {
			// As in OptionalUpgrade, the show is recorded only when the dialog appeared.
			recordShowStatus();
		}
	}

	@Override
	public void onInstallStarted(boolean isCloseDialog) {
	}
}
