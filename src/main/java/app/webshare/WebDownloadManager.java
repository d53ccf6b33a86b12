/*
 * Runs downloads started from web pages. DownloadStartListener gets the WebView event and may show
 * a security prompt, confirmAndDownload checks the network and asks before using mobile data, and
 * downloadFromUrl picks a file name and asks again if the same host and path are already recorded.
 * downloadFile then starts the request, and DownloadRequestListener reports the result and opens
 * the finished file. The three static collections are shared by every instance: downloadingUrls
 * keyed by host plus path, and resultCallbacks and pendingDownloads keyed by the full URL string.
 */
package app.webshare;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.DownloadListener;
import android.widget.Toast;

import com.google.gson.Gson;
import com.dradenix.base.adDownloadStat.AdAppConversionEventData;
import com.dradenix.dialog.MJDialog;
import com.dradenix.dialog.type.ETypeAction;
import com.dradenix.download.MJDownloadRequest;
import com.dradenix.tool.DeviceTool;
import com.dradenix.webview.R;
import com.dradenix.webview.jsfunction.DownLoadAppResult;

import java.io.File;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.HashSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

import app.dialog.type.BasicDialogType;
import app.download.MJDownloadListener;
import app.download.DownloadManager;
import app.download.NotificationListener;
import app.lifecycle.ad.AdConversionEvent;
import app.log.LogReporter;
import app.share.util.AppUtils;
import app.util.EventPoster;
import app.util.FilePathUtils;
import app.util.Md5Utils;
import app.web.bridge.ResultCallback;

/**
 * The type Web download manager.
 */
public class WebDownloadManager {
    /**
     * Used to build dialogs, read string resources and launch the viewer for a finished file.
     */
    public Context context;
    /**
     * Built by plain string concatenation with no separator added; every downloaded file is
     * created directly inside this folder.
     */
    public String downloadDir;
    /**
     * When non-null, each started download is reported with type 1 and each completed one with
     * type 3, plus a conversion event on completion.
     */
    public AdAppConversionEventData adConversionData;
    public static HashSet<String> downloadingUrls;
    /**
     * Maps the full URI string to the callback waiting for that download's result; created lazily
     * in downloadWithCallback.
     */
    public static HashMap<String, ResultCallback> resultCallbacks;

    /**
     * Instantiates a new Web download manager.
     *
     * @param context the context
     */
    public WebDownloadManager(Context context) {
        this.context = context;
        downloadDir = FilePathUtils.getDownloadDir() + "mojiDownload";
    }

    /**
     * Three outcomes: with no network only a toast is shown; on Wi-Fi the download starts at once;
     * on any other connection the user is asked first, with the expected size in the message.
     */
    public static void confirmAndDownload(WebDownloadManager downloader, String url, String contentDisposition, String mimeType, long contentLength) {
        if (!DeviceTool.isNetworkAvailable()) {
            EventPoster.buildTipResource(R.string.network_exception, Toast.LENGTH_SHORT).show();
        } else if (!DeviceTool.isWifiConnected()) {
            BasicDialogType.DialogBuilder builder = new BasicDialogType.DialogBuilder(downloader.context);
            builder.setTitle(R.string.hint);
            String template = downloader.context.getString(R.string.download_no_wifi_data_use);
            Object[] formatArgs = new Object[1];
            String sizeText;
            double totalBytes;
            // A length of zero or less is treated as unknown and shown as "0B".
            if (contentLength <= 0) {
                sizeText = "0B";
            } else {
                // The pattern always prints two decimals, and each unit is 1024 times the last:
                // 1536 bytes becomes 1.5 KB, shown as "1.50KB"; 5242880 bytes becomes "5.00MB".
                DecimalFormat decimalFormat = new DecimalFormat("#.00");
                totalBytes = contentLength;
                double dGb;
                if (totalBytes < 1024) {
                    sizeText = decimalFormat.format(totalBytes) + "B";
                } else if (totalBytes < 1048576) {
                    dGb = totalBytes / 1024.0;
                    sizeText = decimalFormat.format(dGb) + "KB";
                } else if (totalBytes < 1073741824) {
                    dGb = totalBytes / (1024.0 * 1024.0);
                    sizeText = decimalFormat.format(dGb) + "MB";
                } else {
                    dGb = totalBytes / (1024.0 * 1024.0 * 1024.0);
                    sizeText = decimalFormat.format(dGb) + "GB";
                }
            }

            formatArgs[0] = sizeText;
            // The string resource takes the size text as its one format argument.
            String message = String.format(template, formatArgs);
            builder.message = message;

            builder.setPositiveText(R.string.ok);
            // The listeners are set, and the dialog shown, through the builder that
            // setNegativeText returns.
            BasicDialogType.DialogBuilder negativeBuilder = builder.setNegativeText(R.string.cancel);
            // Confirming goes through downloadFromUrl, so the file name is still derived and the
            // duplicate check still runs.
            negativeBuilder.positiveListener = new NoWifiConfirmAction(downloader, url, contentDisposition, mimeType);
            negativeBuilder.negativeListener = new NoWifiCancelAction(downloader);
            negativeBuilder.show();
        } else {
            downloader.downloadFromUrl(url, contentDisposition, mimeType);
        }
    }

    /**
     * Result codes used in this file are 1 for complete, 2 for failed and 3 for cancelled. The
     * result is turned into JSON with Gson and passed to the callback registered for that exact
     * URL string.
     */
    public static void notifyDownloadResult(WebDownloadManager downloader, String downLoadUrl, int result) {
        if (resultCallbacks != null && !resultCallbacks.isEmpty() && resultCallbacks.containsKey(downLoadUrl)) {
            ResultCallback resultCallback = resultCallbacks.get(downLoadUrl);
            if (resultCallback != null) {
                DownLoadAppResult downLoadAppResult = new DownLoadAppResult();
                downLoadAppResult.downLoadUrl = downLoadUrl;
                downLoadAppResult.result = result;
                Gson gson = new Gson();
                String json = gson.toJson(downLoadAppResult);
                resultCallback.onResult(json);
            }

            // Only a failure or cancel removes the callback, so after code 1 it stays registered
            // for that URL.
            if (result == 2 || result == 3) {//下载失败或取消
                resultCallbacks.remove(downLoadUrl);
            }
        }
    }

    /**
     * Must run before downloadingUrls is read or written, which is why each method that touches
     * the set calls this first.
     */
    public final void ensureDownloadingSet() {
        if (downloadingUrls == null) {
            downloadingUrls = new HashSet<String>();
        }
    }

    @TargetApi(9)
    @SuppressLint("NewApi")
    public final void downloadFile(Uri uri, String name, String mimeType, String extraInfo) {
        ensureDownloadingSet();
        // The key is recorded before the try block, so it stays recorded even if a later step
        // throws.
        downloadingUrls.add(uri.getHost() + uri.getPath());

        try {
            File dirFile = new File(downloadDir);
            if (!dirFile.exists()) {
                // A failed mkdirs is only logged; the method goes on and the request is still
                // started.
                if (!dirFile.mkdirs()) {
                    LogReporter.warn("MJDownload", "Downloading folder mkdirs failed");
                }
            }

            File file = new File(downloadDir, name);
            // A file with the same name is deleted first, so the download writes a fresh file
            // instead of meeting an old one.
            if (file.exists()) {
                if (!file.delete()) {
                    LogReporter.warn("MJDownload", "Existing file delete failed");
                }
            }

            String downUrl = uri.toString();
            if (pendingDownloads == null) {
                pendingDownloads = new HashMap<String, PendingDownload>();
            }
            // The entry is keyed by the full URI string; DownloadRequestListener looks it up by
            // the request URL to find the target file and MIME type once the download ends.
            pendingDownloads.put(downUrl, new PendingDownload(file, mimeType));
            MJDownloadRequest mjRequest = new MJDownloadRequest(uri.toString(), file.getAbsolutePath());
            mjRequest.title = name;
            mjRequest.tag = extraInfo;
            // The notification listener and DownloadRequestListener are both attached, so a
            // download is shown to the user and also tracked by this class.
            mjRequest.addListener(new NotificationListener());
            mjRequest.addListener(new DownloadRequestListener());
            DownloadManager.instance.start(mjRequest);

            //report ad download stat
            if (adConversionData != null) {
                // Sends the start stat, type 1.
                reportAdDownloadStat(adConversionData, DOWN_STAT_TYPE_START);
            }
            // The toast shows the "download started" text followed by the file name.
            EventPoster.buildTipText(context.getString(R.string.download_started) + name, Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            // Any exception is logged and the started toast is skipped; the downloading key, and a
            // pending entry if it was already stored, stay in place.
            LogReporter.errorWithStack("MJDownload", e);
        }
    }

    /**
     * The callback is stored before the download starts so notifyDownloadResult can find it. A
     * second callback for the same URL replaces the first, and a null callback leaves any existing
     * one in place.
     */
    public final void downloadWithCallback(Uri uri, String fileName, String mimeType, String extraInfo, ResultCallback callback) {
        if (resultCallbacks == null) {
            resultCallbacks = new HashMap<String, ResultCallback>();
        }
        if (callback != null) {
            resultCallbacks.put(uri.toString(), callback);
        }
        downloadFile(uri, fileName, mimeType, extraInfo);
    }

    public final void downloadFromUrl(String url, String contentDisposition, String mimeType) {
        Uri uri = Uri.parse(url);
        String fileName;
        // Any URL whose text contains "calendar" gets this fixed name; the check runs before
        // Content-Disposition is looked at.
        if (uri.toString().contains("calendar")) {
            fileName = "wannianli.apk";
        } else {
            if (!TextUtils.isEmpty(contentDisposition) && contentDisposition.contains("filename=")) {
                // The 9 skips the characters of "filename=". Example: attachment; filename="my
                // app.apk" gives "my app.apk" in quotes, then "myapp.apk" once whitespace and
                // quotes are removed.
                fileName = contentDisposition.substring(contentDisposition.indexOf("filename=") + 9);
                fileName = fileName.replaceAll("\\s+", "");
                fileName = fileName.replace("\"", "");
                // keep only the last path segment so the file stays in the download folder
                fileName = fileName.substring(fileName.lastIndexOf('/') + 1);
                // An empty name, e.g. from a header ending in filename= or naming "dir/", falls
                // back to the last segment of the URL path.
                if (fileName.isEmpty()) {
                    String path = uri.getPath();
                    // Needs a slash and a non-empty last segment: "/files/" fails this test and
                    // gets a hashed name.
                    if (path != null && path.contains("/") && path.lastIndexOf("/") + 1 < path.length()) {
                        // Keeps only ASCII letters, digits and dots of the last segment:
                        // "/d/app-v2_1.apk" becomes "appv21.apk".
                        Pattern p = Pattern.compile("[a-zA-Z0-9.]");
                        Matcher m = p.matcher(path.substring(path.lastIndexOf("/") + 1));
                        StringBuilder stringBuilder = new StringBuilder();
                        while (m.find()) {
                            stringBuilder.append(m.group());
                        }
                        fileName = stringBuilder.toString();
                        if (TextUtils.isEmpty(fileName)) {
                            // If nothing survives, e.g. a segment made only of non-ASCII letters,
                            // the name becomes a hash of the current time in milliseconds, with no
                            // file extension.
                            fileName = Md5Utils.md5OfString(String.valueOf(System.currentTimeMillis()));
                        }
                    } else {
                        fileName = Md5Utils.md5OfString(String.valueOf(System.currentTimeMillis()));
                    }
                }
            } else {
                // Without a filename= in Content-Disposition, the same path rules as above pick
                // the name.
                String path = uri.getPath();
                if (path != null && path.contains("/") && path.lastIndexOf("/") + 1 < path.length()) {
                    Pattern p = Pattern.compile("[a-zA-Z0-9.]");
                    Matcher m = p.matcher(path.substring(path.lastIndexOf("/") + 1));
                    StringBuilder stringBuilder = new StringBuilder();
                    while (m.find()) {
                        stringBuilder.append(m.group());
                    }
                    fileName = stringBuilder.toString();
                    if (TextUtils.isEmpty(fileName)) {
                        fileName = Md5Utils.md5OfString(String.valueOf(System.currentTimeMillis()));
                    }
                } else {
                    fileName = Md5Utils.md5OfString(String.valueOf(System.currentTimeMillis()));
                }
            }
        }

        ensureDownloadingSet();
        // A download whose host and path are already recorded needs the user's approval; the
        // confirm button starts it through ConfirmDownloadAction, which calls downloadFile
        // directly and so does not ask again.
        if (downloadingUrls.contains(uri.getHost() + uri.getPath())) {
            BasicDialogType.DialogBuilder builder = new BasicDialogType.DialogBuilder(context);
            builder.setTitle(R.string.hint);
            builder.setMessage(R.string.download_redundant);
            builder.setPositiveText(R.string.ok);
            BasicDialogType.DialogBuilder negativeBuilder = builder.setNegativeText(R.string.cancel);
            negativeBuilder.positiveListener = new ConfirmDownloadAction(this, uri, fileName, mimeType, null);
            negativeBuilder.negativeListener = new RedundantCancelAction(this);
            negativeBuilder.show();
        } else {
            // Both paths start the request with a null extra info.
            downloadFile(uri, fileName, mimeType, null);
        }
    }

    /**
     * Download or confirm.
     *
     * @param uri       the uri
     * @param fileName  the file name
     * @param mimeType  the mime type
     * @param extraInfo the extra info
     * @param callback  the result callback
     */
    public void downloadOrConfirm(Uri uri, String fileName, String mimeType, String extraInfo, ResultCallback callback) {
        // Works like the duplicate check in downloadFromUrl, but uses the given file name and
        // sends the result to the callback.
        ensureDownloadingSet();
        if (downloadingUrls.contains(uri.getHost() + uri.getPath())) {
            BasicDialogType.DialogBuilder builder = new BasicDialogType.DialogBuilder(context);
            builder.setTitle(R.string.hint);
            builder.setMessage(R.string.download_redundant);
            builder.setPositiveText(R.string.ok);
            BasicDialogType.DialogBuilder negativeBuilder = builder.setNegativeText(R.string.cancel);
            negativeBuilder.positiveListener = new BasicDialogType.ButtonClickListener() {
                @Override
                public void onAction(MJDialog dialog, ETypeAction action) {
                    // The callback is registered only when the user confirms; on cancel it is
                    // never stored, so it receives no result.
                    downloadWithCallback(uri, fileName, mimeType, null, callback);
                }
            };
            negativeBuilder.negativeListener = new BasicDialogType.ButtonClickListener() {
                @Override
                public void onAction(MJDialog dialog, ETypeAction action) {
                    EventPoster.buildTipResource(R.string.download_cancel, Toast.LENGTH_SHORT).show();
                }
            };
            negativeBuilder.show();
            // Returning here keeps a duplicate from starting before the user answers.
            return;
        }
        downloadWithCallback(uri, fileName, mimeType, null, callback);
    }

    /**
     * Values sent as down_stat_type: 1 when a download starts, 3 when it completes.
     */
    public static final int DOWN_STAT_TYPE_START = 1;
    public static final int DOWN_STAT_TYPE_INSTALL = 3;

    /**
     * Builds a JSON object from the ad data and the stat type and writes it to the debug log under
     * "ad_download_stat"; a JSONException is logged and the report is dropped.
     */
    public final void reportAdDownloadStat(AdAppConversionEventData adData, int stopType) {
        if (adData == null) return;
        JSONObject object = new JSONObject();
        try {
            // The id is sent as a string, while the other fields go in as they are.
            object.put("ad_id", String.valueOf(adData.id));
            object.put("position", adData.position);
            object.put("title", adData.ad_title);
            object.put("unique_id", adData.unique_id);
            object.put("down_stat_type", stopType);
            object.put("download_type", adData.downloadType);
            object.put("advert_id", adData.advertId);

            LogReporter.debug("ad_download_stat", object.toString());
        } catch (JSONException e) {
            LogReporter.errorWithStack("MJDownload", e);
        }
    }

    /**
     * Holds the target file and MIME type from the start of a download until it completes, when
     * they are needed to build the intent that opens the file.
     */
    public static class PendingDownload {
        public File file;
        public String mimeType;

        public PendingDownload(File target, String mimeType) {
            this.file = target;
            this.mimeType = mimeType;
        }
    }

    /**
     * Inner class so it can reach the outer context and ad data; it removes pending entries and
     * sends the result codes to notifyDownloadResult.
     */
    public class DownloadRequestListener implements MJDownloadListener {
        @Override
        public void onStart(MJDownloadRequest mjRequest) {
        }

        public void onCancel(MJDownloadRequest mjRequest) {
            // Cancel sends code 3, which also removes the URL's callback.
            pendingDownloads.remove(mjRequest.url);
            notifyDownloadResult(WebDownloadManager.this, mjRequest.url, 3);
        }

        @Override
        public void onFail(MJDownloadRequest mjRequest, int msgId, String msg) {
            // Failure sends code 2, which also removes the URL's callback.
            pendingDownloads.remove(mjRequest.url);
            notifyDownloadResult(WebDownloadManager.this, mjRequest.url, 2);
        }

        @Override
        public void onComplete(final MJDownloadRequest mjRequest) {
            // With a null file path nothing happens, and the pending entry stays.
            if (mjRequest.filePath != null) {
                String url = mjRequest.url;
                // A URL with no pending entry is ignored, so a completion that was already handled
                // does not open the file a second time.
                if (TextUtils.isEmpty(url) || !pendingDownloads.containsKey(url)) {
                    return;
                }

                // Success is reported before the entry is removed, and code 1 leaves the callback
                // registered.
                notifyDownloadResult(WebDownloadManager.this, url, 1);
                PendingDownload pending = pendingDownloads.remove(url);
                if (pending == null) {

                    return;
                }

                //report the finished ad download
                if (adConversionData != null) {
                    // Posts the finished file path with the ad data on the EventBus default bus,
                    // then sends the completion stat, type 3.
                    AdConversionEvent adConversionEvent = new AdConversionEvent(mjRequest.filePath, adConversionData);
                    org.greenrobot.eventbus.EventBus.getDefault().post(adConversionEvent);
                    reportAdDownloadStat(adConversionData, DOWN_STAT_TYPE_INSTALL);
                }

                try {
                    Intent intent = new Intent("android.intent.action.VIEW");
                    // FLAG_ACTIVITY_NEW_TASK lets the activity start even when context is not an
                    // Activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    AppUtils.setFileIntentData(intent, pending.file, pending.mimeType);
                    context.startActivity(intent);
                } catch (Throwable e) {
                    LogReporter.errorWithStack("MJDownload", e);
                }
                // The toast shows the "download done" text followed by the full path of the saved
                // file.
                EventPoster.buildTipText(context.getString(R.string.download_done) + pending.file.getPath(), Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public void onProgress(MJDownloadRequest request, long downloadLength, long contentLength, int position) {
        }
    }

    /**
     * WebView download listener: when AppUtils.needsSchemeAlert flags the Content-Disposition, the
     * user must agree to a security prompt first; otherwise the download goes straight to
     * confirmAndDownload.
     */
    public class DownloadStartListener implements DownloadListener {
        @Override
        public void onDownloadStart(String url, String userAgent, final String contentDisposition, final String mimeType, final long contentLength) {
            if (AppUtils.needsSchemeAlert(contentDisposition)) {
                BasicDialogType.DialogBuilder builder = new BasicDialogType.DialogBuilder(context);
                // Both buttons get the same color value.
                builder.positiveColor = 0xFF4294EA;
                builder.negativeColor = 0xFF4294EA;
                builder.canceledOnTouchOutside = false;
                builder.setTitle(R.string.security_dialog_title);
                builder.setMessage(R.string.security_dialog_content);
                // Only the agree button gets an action here; agreeing records the value through
                // AppUtils.addAgreedScheme, then goes on to the network checks in
                // confirmAndDownload.
                BasicDialogType.DialogBuilder negativeBuilder = builder.setNegativeText(R.string.security_dialog_disagree);
                negativeBuilder.setPositiveText(R.string.security_dialog_agree);
                negativeBuilder.positiveListener = new BasicDialogType.ButtonClickListener() {
                    @Override
                    public void onAction(MJDialog dialog, ETypeAction action) {
                        AppUtils.addAgreedScheme(contentDisposition);
                        confirmAndDownload(WebDownloadManager.this, url, contentDisposition, mimeType, contentLength);
                    }
                };
                negativeBuilder.show();
            } else {
                confirmAndDownload(WebDownloadManager.this, url, contentDisposition, mimeType, contentLength);
            }
        }
    }

    /**
     * Static, so pending downloads are shared by every instance; created lazily in downloadFile
     * and read by DownloadRequestListener, with entries keyed by the full URI string.
     */
    public static HashMap<String, PendingDownload> pendingDownloads;
}
