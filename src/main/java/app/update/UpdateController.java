/*
 * Shared base for update controllers: it holds the server update response and provides the steps
 * that subclasses combine. These steps are: deciding whether to show (shouldShowUpdate,
 * recordShowStatus in UpdatePreferce), locating and verifying the apk (getApkFile,
 * fileMatchesSign), starting an asynchronous download, building the update dialog, and handing off
 * to either an app store or the package installer. Subclasses decide when checkUpdate posts to the
 * event bus and which click listeners the dialog gets. The downloading flag and updateDialog are
 * public state that other objects read and set.
 */
package app.update;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;

import app.request.DownloadRequest;
import app.share.util.AppUtils;
import app.update.dialog.CancelButtonClickListener;
import app.update.dialog.CancelButtonListener;
import app.update.dialog.ConfirmButtonListener;
import app.update.dialog.ConfirmDismissListener;
import app.update.dialog.DialogDismissListener;
import app.update.download.DownloadNotifier;
import app.update.download.DownloadTask;
import app.util.FilePathUtils;
import app.util.Md5Utils;
import app.log.LogReporter;

import com.dradenix.http.upt.bean.UpdateInfoResp;
import com.dradenix.mjemotion.appupdate.CheckFailedType;
import com.dradenix.mjemotion.appupdate.R;
import com.dradenix.mjemotion.appupdate.UpdatePreferce;
import com.dradenix.mjemotion.appupdate.view.AppUpdateContent;
import com.dradenix.mjemotion.appupdate.view.AppUpdateDialog;
import com.dradenix.mjemotion.appupdate.view.UpdateDownloadProgressButton;
import com.dradenix.tool.AppDelegate;
import com.dradenix.tool.DeviceTool;

import java.io.File;
import java.io.IOException;
import java.util.Calendar;
import java.util.List;

public abstract class UpdateController {

	/**
	 * Server response read by every check: code, is_show, alert_type, file_sign and the dialog
	 * texts all come from here.
	 */
	public UpdateInfoResp updateInfo;

	/**
	 * Last dialog built by showUpdateDialog; it is replaced on each successful show and stays null
	 * until then.
	 */
	public AppUpdateDialog updateDialog;

	/**
	 * Set while the downloaded apk is being handled (see ApkVerifyThread), cleared when the
	 * download fails.
	 */
	public boolean downloading;

	public UpdateController(UpdateInfoResp updateInfoResp) {
		this.updateInfo = updateInfoResp;
	}

	public abstract void setDialogShown(boolean shown);

	public abstract void setDownloadFinished(boolean finished);

	public void setDownloading(boolean downloading) {
		this.downloading = downloading;
	}

	/**
	 * 启动检查升级逻辑
	 */
	public abstract void checkUpdate();

	/**
	 * 检查更新失败
	 *
	 * @param isFetch 是否主动拉取
	 */
	public abstract void onCheckFailed(boolean isFetch, String code, String desc, CheckFailedType checkFailedType);

	public abstract void showUpdate(Activity activity, DialogInterface.OnDismissListener onDismissListener);

	public abstract void onInstallStarted(boolean isCloseDialog);

	/**
	 * 文件是否存在&文件签名匹配
	 */
	public boolean fileMatchesSign(String desMd5, File file) {
		if (file.exists()) {
			String fileMd5 = Md5Utils.md5OfFile(file);
			if (!TextUtils.isEmpty(fileMd5) && fileMd5.equalsIgnoreCase(desMd5)) {
				return true;
			} else {
				// file exists, but md5 not match
				AppUtils.deleteFileSafely(file.getAbsolutePath());
			}
		}
		return false;
	}

	/**
	 * Starts the download and returns immediately with targetDir, not the finished file. Progress
	 * and completion go through DownloadProgressListener and DownloadCallback, which share one
	 * DownloadState and DownloadTask. The task reports back to this controller through
	 * UpdateControllerRef.
	 */
	public File downloadApk(final File targetDir, String apkUrl) {
		final DownloadNotifier notifier = new DownloadNotifier();
		app.update.api.DownloadCallback stateCallback = new UpdateControllerRef(this);
		// Everything already in targetDir is removed before the request starts; a null directory
		// skips this step.
		if (targetDir != null) {
			//已经有的先删除
			AppUtils.removeFolder(targetDir.getAbsolutePath());
		}
		// The notification shows 0% before the request exists, so it appears even if the request
		// is slow to start.
		notifier.showDownloadProgress(0);
		DownloadState apiInterface = new DownloadState();
		DownloadTask task = new DownloadTask(notifier, stateCallback, targetDir);
		DownloadProgressListener downloadListener = new DownloadProgressListener(apiInterface, task);
		DownloadRequest downloadRequest = new DownloadRequest(targetDir, apkUrl, downloadListener, false);
		DownloadCallback downloadCallback = new DownloadCallback(apiInterface, task, targetDir);
		downloadRequest.execute(new app.request.DownloadCallback(downloadRequest, downloadCallback));
		return targetDir;
	}

	public boolean isMarketAvailable() {
		if (isVivoStoreAvailable()) {
			return true;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		Uri uri = Uri.parse("market://details?id=" + DeviceTool.getPackageName());
		intent.setData(uri);
		List<ResolveInfo> resolveInfoList = AppDelegate.getAppContext().getPackageManager().queryIntentActivities(intent, 0);
		return !(resolveInfoList == null || resolveInfoList.isEmpty());
	}

	public boolean isVivoStoreAvailable() {
		// The vendor store is considered only when either the manufacturer or the brand matches,
		// ignoring case.
		if (!Build.MANUFACTURER.equalsIgnoreCase("vivo") && !Build.BRAND.equalsIgnoreCase("vivo")) {
			return false;
		}
		PackageManager pm = AppDelegate.getAppContext().getPackageManager();
		PackageInfo info = null;
		try {
			info = pm.getPackageInfo("com.bbk.appstore", 0);
		} catch (PackageManager.NameNotFoundException e) {
			// A missing store package is only logged; info stays null and the next check returns
			// false.
			LogReporter.errorWithStack("UpgradeBaseCenter", e);
		}
		if (info == null || !info.packageName.equalsIgnoreCase("com.bbk.appstore")) {
			return false;
		}
		// Installed store versions below 3100 are treated as unavailable.
		if (info.versionCode < 3100) {
			return false;
		}
		Intent intent = new Intent();
		intent.setData(Uri.parse("vivomarket://details?id=" + DeviceTool.getPackageName() + "&th_name=self_update"));
		intent.setPackage("com.bbk.appstore");
		// Even with a suitable version installed, the store must resolve the details URI
		// restricted to its own package.
		List<ResolveInfo> resolveInfos = AppDelegate.getAppContext().getPackageManager().queryIntentActivities(intent, 0);
		return !(resolveInfos == null || resolveInfos.isEmpty());
	}

	/**
	 * Opens the system installer in a new task. On Android N and later the file URI is replaced by
	 * a FileProvider content URI with a read grant. Its authority, package name plus
	 * ".storage.fileprovider", must match a provider declared for the app, or getUriForFile
	 * throws.
	 */
	public void installApk(File file) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		Uri installUri = Uri.parse("file://" + file.getAbsolutePath());
		intent.setDataAndType(installUri, "application/vnd.android.package-archive");
		if (Build.VERSION_CODES.N <= Build.VERSION.SDK_INT) {
			Context context = AppDelegate.getAppContext();
			installUri = FileProvider.getUriForFile(context, context.getPackageName() + ".storage.fileprovider", file);
			intent.setDataAndType(installUri, "application/vnd.android.package-archive");
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		}
		AppDelegate.getAppContext().startActivity(intent);
		// The hook runs right after the installer activity is launched, not after installation
		// finishes.
		onInstallStarted(true);
	}

	/**
	 * Creates the download directory if needed and resolves the apk name inside it. Both paths are
	 * made canonical, and any name that resolves outside the directory throws
	 * IllegalArgumentException. Example: dir "/d" with name "../x.apk" gives "/x.apk", which does
	 * not start with "/d/", so it throws.
	 */
	public File getApkFile() {
		String dir = FilePathUtils.getDownloadDir();
		File downloadFile = new File(dir);
		if (!downloadFile.exists()) {
			downloadFile.mkdirs();
		}
		String apkName = this.updateInfo.getAPKName();
		File apkFile = new File(dir, apkName);
		try {
			String basePath = downloadFile.getCanonicalPath();
			String apkPath = apkFile.getCanonicalPath();
			// The trailing separator keeps a sibling such as "/d2/x.apk" from passing as inside
			// "/d".
			String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
			if (!apkPath.startsWith(prefix)) {
				throw new IllegalArgumentException("Invalid APK name: " + apkName);
			}
		} catch (IOException e) {
			throw new IllegalArgumentException("Invalid APK name: " + apkName, e);
		}
		return apkFile;
	}

	/**
	 * Builds and shows the update dialog, returning true once it is shown. A null or finishing
	 * activity returns false and reports setDialogShown(false) without touching updateDialog.
	 * downloadType 1 shows a single progress button; any other value shows the negative and
	 * positive buttons.
	 */
	public boolean showUpdateDialog(Activity activity, boolean downloaded, boolean showCancel,
									   String picUrl, String title, String content, String buttonText, int showCloseBtn,
									   int downloadType, boolean canceledOnTouchOutside, boolean cancelable,
									   DialogInterface.OnClickListener onPositiveListener,
									   DialogInterface.OnClickListener onNegativeListener,
									   DialogInterface.OnDismissListener onDismissListener) {
		if (activity == null || activity.isFinishing()) {
			this.setDialogShown(false);
			return false;
		}
		AppUpdateDialog.Builder builder = new AppUpdateDialog.Builder(activity);
		builder.mMessage = content;
		// downloaded and showCancel are passed to the builder as its dismiss-on-confirm and
		// keep-open-on-confirm flags, which the dialog listeners read.
		builder.dismissOnConfirm = downloaded;
		builder.keepOpenOnConfirm = showCancel;
		builder.mTitle = title;
		builder.mButtonText = buttonText;
		builder.mShowCloseBtn = showCloseBtn;
		builder.mXUploadType = downloadType;
		builder.mPicUrl = picUrl;
		builder.mCanceledOnTouchOutside = canceledOnTouchOutside;
		builder.mCancelable = cancelable;
		builder.confirmClickListener = onPositiveListener;
		builder.closeDialogClickListener = onNegativeListener;
		builder.dismissListener = onDismissListener;
		LayoutInflater inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final AppUpdateDialog dialog = new AppUpdateDialog(builder.mContext, R.style.AppUpdate_Dialog_Light);
		View layout = inflater.inflate(R.layout.mj_dialog_appupdate, null);
		// -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
		dialog.addContentView(layout, new ViewGroup.LayoutParams(
				-1,
				-2));
		ImageView updatePic = layout.findViewById(R.id.iv_update_banner);
		// The banner is loaded only for a non-empty URL, with the same drawable used as
		// placeholder and on error.
		if (!TextUtils.isEmpty(builder.mPicUrl)) {
			Glide.with(builder.mContext).load(builder.mPicUrl).placeholder(R.drawable.update_title).error(R.drawable.update_title).into(updatePic);
		}
		ImageView ivClose = layout.findViewById(R.id.iv_update_close);
		// The close icon shows only when the value is exactly 1.
		ivClose.setVisibility(builder.mShowCloseBtn == 1 ? View.VISIBLE : View.GONE);
		TextView titleTV = layout.findViewById(R.id.tv_update_title);
		AppUpdateContent contentTV = layout.findViewById(R.id.ll_update_content);
		UpdateDownloadProgressButton btnUpgrade = layout.findViewById(R.id.btn_update);
		LinearLayout llMyUpdateDialog = layout.findViewById(R.id.ll_dialog_standard);

		//设置title
		if (!TextUtils.isEmpty(builder.mTitle)) {
			titleTV.setVisibility(View.VISIBLE);
			titleTV.setText(builder.mTitle);
		} else {
			titleTV.setVisibility(View.GONE);
		}
		//设置指定内容的TextView
		if (!TextUtils.isEmpty(builder.mMessage))
			contentTV.setText(builder.mMessage);
		//点击更新按钮内容
		if (builder.mXUploadType == 1) {
			llMyUpdateDialog.setVisibility(View.GONE);
			btnUpgrade.setVisibility(View.VISIBLE);
			btnUpgrade.setCurrentText(builder.mButtonText);
			btnUpgrade.setOnClickListener(new ConfirmDismissListener(builder, dialog));
		} else {
			llMyUpdateDialog.setVisibility(View.VISIBLE);
			btnUpgrade.setVisibility(View.GONE);
			View buttonDefaultNegative = layout.findViewById(R.id.buttonDefaultNegative);
			buttonDefaultNegative.setOnClickListener(new CancelButtonListener(builder, dialog));
			View buttonDefaultPositive = layout.findViewById(R.id.buttonDefaultPositive);
			buttonDefaultPositive.setOnClickListener(new ConfirmButtonListener(builder, dialog));
		}

		//点击关闭按钮内容
		ivClose.setOnClickListener(new CancelButtonClickListener(builder, dialog));
		// The dismiss listener is wrapped through the builder, so the caller's onDismissListener
		// (null from both subclasses) is reached from there.
		dialog.setOnDismissListener(new DialogDismissListener(builder));
		dialog.setCanceledOnTouchOutside(builder.mCanceledOnTouchOutside);
		dialog.setCancelable(builder.mCancelable);
		// The field is set before show so listeners triggered during showing can already reach the
		// dialog.
		updateDialog = dialog;
		dialog.show();
		setDialogShown(true);
		return true;
	}

	public void openMarket() {
		if (isVivoStoreAvailable()) {
			Intent intent = new Intent();
			intent.setData(Uri.parse("vivomarket://details?id=" + DeviceTool.getPackageName() + "&th_name=self_update"));
			intent.setPackage("com.bbk.appstore");
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			AppDelegate.getAppContext().startActivity(intent);
		} else {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + DeviceTool.getPackageName()));
			Intent chooser = Intent.createChooser(intent, "");
			chooser.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			AppDelegate.getAppContext().startActivity(chooser);
		}
	}

	/**
	 * 判断是否需要再展示更新弹窗
	 */
	public boolean shouldShowUpdate() {
		if (1 == updateInfo.alert_type) {
			//强制更新
			return true;
		}
		//可选更新，每个版本只展示一次，不区分次数
		UpdatePreferce updatePreferce = new UpdatePreferce();
		long lastShownVersion = updatePreferce.getLong(UpdatePreferce.KeyConstant.LAST_SHOWN_VERSION_CODE, 0);
		if (lastShownVersion != updateInfo.code) {
			return true;
		}
		return false;
	}

	/**
	 * Updates the per-version show record. A new code stores the code and resets the count to 1.
	 * The same code increments the count if the last show fell on the same calendar day, otherwise
	 * resets it to 1. The show time is stored on every path. Example: shown at 09:00 and 18:00 on
	 * one day gives count 2; the next day gives 1.
	 */
	public void recordShowStatus() {
		UpdatePreferce updatePreferce = new UpdatePreferce();
		long lastShownVersion = updatePreferce.getLong(UpdatePreferce.KeyConstant.LAST_SHOWN_VERSION_CODE, 0);
		if (lastShownVersion != updateInfo.code) {
			// 新版本升级，记录该版本和弹窗次数
			updatePreferce.putNumber(UpdatePreferce.KeyConstant.LAST_SHOWN_VERSION_CODE, updateInfo.code);
			updatePreferce.setUpdateShowCount(1);
		} else {
			// 计算展示次数
			long lastShownTime = updatePreferce.getLong(UpdatePreferce.KeyConstant.LAST_SHOW_TIME, 0);
			long now = System.currentTimeMillis();
			// Both dates use the default Calendar, so the same-day test follows the device time
			// zone.
			Calendar calendarLastShow = Calendar.getInstance();
			calendarLastShow.setTimeInMillis(lastShownTime);
			int lastYear = calendarLastShow.get(Calendar.YEAR);
			int lastMonth = calendarLastShow.get(Calendar.MONTH);
			int lastDay = calendarLastShow.get(Calendar.DAY_OF_MONTH);

			Calendar calendarNow = Calendar.getInstance();
			calendarNow.setTimeInMillis(now);
			int year = calendarNow.get(Calendar.YEAR);
			int month = calendarNow.get(Calendar.MONTH);
			int day = calendarNow.get(Calendar.DAY_OF_MONTH);

			if (year == lastYear && month == lastMonth && day == lastDay) {
				// 今天已经展示过, 增加一次记录
				updatePreferce.setUpdateShowCount(updatePreferce.getInt(UpdatePreferce.KeyConstant.UPDATE_SHOW_COUNT, 0) + 1);
			} else {
				updatePreferce.setUpdateShowCount(1);
			}
		}

		// 记录当前展示时间
		long now = System.currentTimeMillis();
		updatePreferce.putNumber(UpdatePreferce.KeyConstant.LAST_SHOW_TIME, now);
	}

}
