/*
 * Runs on its own thread after a download to decide whether the downloaded package may be
 * installed. It marks the controller as downloading, then applies four checks in a fixed order:
 * file MD5 against the server's file_sign, archive version code against the installed app's,
 * archive package name against this app's, and signature MD5 against this app's. Each check runs
 * only if every earlier one passed, so at most one failure is reported through onCheckFailed. A
 * full pass reports SUCCESS and hands apkFile to installApk; any failure deletes apkFile.
 */
package app.update;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.text.TextUtils;

import com.dradenix.mjemotion.appupdate.CheckFailedType;
import com.dradenix.mjemotion.appupdate.UpdatePreferce;
import com.dradenix.tool.AppDelegate;
import com.dradenix.tool.DeviceTool;

import app.log.LogReporter;
import app.permission.mmkv.BasePreferences;
import app.share.util.AppUtils;
import app.util.Md5Utils;
import app.util.text.TextFormatter;

import java.io.File;

public class ApkVerifyThread extends Thread {

    public final UpdateControllerRef owner;
    public final File apkFile;

    public ApkVerifyThread(UpdateControllerRef owner, File file) {
        this.owner = owner;
        apkFile = file;
    }

    @Override
    public void run() {
        // The downloading flag is set before any check and is not cleared in this method on either
        // outcome.
        this.owner.controller.setDownloading(true);
        //校验MD5
        boolean isMD5Valid = false;
        UpdateController controller = this.owner.controller;
        // The checks read the controller's getApkFile(), while the install or delete at the end
        // acts on the apkFile passed in.
        File file = controller.getApkFile();
        Context context = AppDelegate.getAppContext();
        String absolutePath = file.getAbsolutePath();
        String localMD5 = "";
        String serverMD5 = "";
        // A missing file leaves localMD5 empty, which fails the MD5 check below.
        if (file.exists()) {
            localMD5 = Md5Utils.md5OfFile(file);
        } else {
            LogReporter.info("ApkType", "apkFile is not exists");
        }
        // The comparison ignores case, so digests that differ only in letter case still match.
        if (!TextUtils.isEmpty(localMD5) && localMD5.equalsIgnoreCase(controller.updateInfo.file_sign)) {
            isMD5Valid = true;
        } else {
            //打点校验MD5失败信息
            serverMD5 = controller.updateInfo.file_sign;
            controller.onCheckFailed(false, serverMD5, localMD5, CheckFailedType.APKMD5);
        }
        //校验VersionCode
        if (isMD5Valid) {
            //本地应用的VersionCode
            int localVerCode = DeviceTool.getVersionCode();
            int serverCode = 0;
            PackageManager pm = AppDelegate.getAppContext().getPackageManager();
            // This parses the downloaded archive, not the installed app. If the archive cannot be
            // parsed, serverCode stays 0.
            PackageInfo packageInfo = pm.getPackageArchiveInfo(absolutePath, PackageManager.GET_SIGNATURES);
            if (packageInfo != null) {
                serverCode = packageInfo.versionCode;
            }
            // Equal codes pass. For example, with a local code of 120, an archive code of 121 or
            // 120 passes, while an unparsable archive (0) fails.
            if (serverCode >= localVerCode) {
                isMD5Valid = true;
            } else {
                isMD5Valid = false;
                //打点校验VersionCode失败信息
                controller.onCheckFailed(false, String.valueOf(serverCode), String.valueOf(serverCode), CheckFailedType.VERSIONCODE);
            }
        }
        // check package name
        if (isMD5Valid) {
            PackageManager pm = AppDelegate.getAppContext().getPackageManager();
            PackageInfo packageInfo = pm.getPackageArchiveInfo(absolutePath, PackageManager.GET_SIGNATURES);
            String pkgName = "";
            if (packageInfo != null) {
                pkgName = packageInfo.packageName;
            }
            String appPkgName = context.getPackageName();
            // An unparsable archive yields an empty package name and fails here.
            if (!TextUtils.isEmpty(pkgName) && pkgName.equals(appPkgName)) {
                isMD5Valid = true;
            } else {
                isMD5Valid = false;
                //打点校验PackageName失败信息
                controller.onCheckFailed(false, appPkgName, pkgName, CheckFailedType.PACKAGENAME);
            }
        }
        // check Sign
        if (isMD5Valid) {
            // The installed app's signature MD5 is cached in UpdatePreferce under APP_SIGN. It is
            // computed from the first signature and stored only when the cache is empty.
            BasePreferences pre = new UpdatePreferce();
            String signOfApp = pre.preferences.getString(UpdatePreferce.KeyConstant.APP_SIGN.name(), "");
            if (TextUtils.isEmpty(signOfApp)) {
                //本地MD5
                PackageManager pm = context.getPackageManager();
                try {
                    PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
                    if (packageInfo != null) {
                        Signature[] arrSign = packageInfo.signatures;
                        signOfApp = Md5Utils.md5OfString(arrSign[0].toCharsString());
                        pre.setString(UpdatePreferce.KeyConstant.APP_SIGN, signOfApp);
                        LogReporter.info("AppUpdateBuilder", "App:" + signOfApp);
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    LogReporter.errorWithStack("UpgradeBaseCenter", e);
                }
            }
            String signOfApk = "";
            PackageManager pm = AppDelegate.getAppContext().getPackageManager();
            // The archive's signature is hashed the same way, as the MD5 of the first signature's
            // char string, so the two values can be compared.
            PackageInfo packageInfo = pm.getPackageArchiveInfo(absolutePath, PackageManager.GET_SIGNATURES);
            if (packageInfo != null) {
                Signature[] signs = packageInfo.signatures;
                signOfApk = Md5Utils.md5OfString(signs[0].toCharsString());
                TextFormatter.logError("Apk:", signOfApk, "AppUpdateBuilder");
            }
            // Both sides must be non-empty, so two empty strings never count as a match.
            if (!TextUtils.isEmpty(signOfApp)
                && !TextUtils.isEmpty(signOfApk)
                && signOfApp.equalsIgnoreCase(signOfApk)) {
                isMD5Valid = true;
            } else {
                isMD5Valid = false;
                //打点校验Sign失败信息
                controller.onCheckFailed(false, signOfApp, signOfApk, CheckFailedType.SIGNDAILED);
            }
        }
        // Success is reported before the install starts.
        if (isMD5Valid) {//校验通过
            controller.onCheckFailed(true, "", "", CheckFailedType.SUCCESS);
        }
        if (isMD5Valid) {
            this.owner.controller.installApk(apkFile);
        } else {
            // A rejected package is removed from disk instead of being installed.
            AppUtils.deleteFileSafely(apkFile.getAbsolutePath());
        }
    }
}
