/*
 * Decides whether an optional upgrade should be offered and shows its dialog. checkUpdate compares
 * the server version code with the installed one and, if the server flagged the update for display
 * and the per-version show rule allows it, posts an UpdateHolder wrapping this controller on the
 * event bus. The receiver later calls showUpdate, which checks the local apk against the server
 * signature and shows the dialog; a cancel option is requested only when no app store can handle
 * the update. The dialog-shown and download-finished hooks do nothing here.
 */
package app.update;

import android.app.Activity;
import android.content.DialogInterface;

import app.core.bus.EventBus;
import app.util.ToastUtils;

import com.dradenix.http.upt.bean.UpdateInfoResp;
import com.dradenix.mjemotion.appupdate.CheckFailedType;
import com.dradenix.mjemotion.appupdate.R;
import com.dradenix.tool.DeviceTool;

import java.io.File;

public class OptionalUpgrade extends UpdateController {

	public OptionalUpgrade(UpdateInfoResp updateInfoResp) {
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
		// Only a strictly greater server code counts, so an equal code never prompts.
		boolean newVersion = updateInfo.code > localVersionCode;
		// is_show must be exactly the string "1"; a null or any other value ends the check here.
		if (!"1".equals(updateInfo.is_show) || !newVersion) {
			// 不需要升级
			return;
		}
		if (shouldShowUpdate()) {
			EventBus.EventBusHolder.instance.bus.post(new UpdateHolder(this));
		}
	}

	@Override
	public void onCheckFailed(boolean isFetch, String code, String desc, CheckFailedType checkFailedType) {
	}

	@Override
	public void showUpdate(Activity activity, DialogInterface.OnDismissListener onDismissListener) {
		File file = this.getApkFile();
		// A file that exists but fails the signature check is deleted inside fileMatchesSign, so
		// the dialog then treats it as not downloaded.
		boolean alreadyDownloaded = fileMatchesSign(updateInfo.file_sign, file);
		boolean showCancel = !isMarketAvailable();
		if (showUpdateDialog(activity, alreadyDownloaded, showCancel, updateInfo.banner_url, updateInfo.title,
				updateInfo.content, updateInfo.btn_desc, updateInfo.is_show_close, updateInfo.alert_type,
				false, false, new UpdateClickListener(this, alreadyDownloaded, file),
				new SkipClickListener(this), null)) {
			// The show is recorded only when the dialog was actually displayed, so a finishing
			// activity does not use up the once-per-version show.
			recordShowStatus();
		}
	}

	@Override
	public void onInstallStarted(boolean isCloseDialog) {
	}

	public boolean isDownloadInProgress() {
		return downloading;
	}

	/**
	 * 正在下载中的提示
	 */
	public void showInProgressHint() {
		ToastUtils.showResourceToast(R.string.is_downloading);
	}

}
