/*
 * Downloads an app package named in a JSON request string, in one of two ways. When the request's
 * type is 1, an AsyncTask copies the URL's body into a file under downloadDir, showing a
 * horizontal percentage dialog, and then opens that file with a view intent. Any other type hands
 * the URL and name to WebDownloadManager with the APK MIME type and the callback. The task's
 * background and UI-thread steps share apkFile, fileName and the dialog through the outer
 * instance.
 */
package app.web.bridge;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;

import okhttp3.OkHttpClient;

import com.google.gson.Gson;
import com.dradenix.webview.jsfunction.DownLoadAppResult;

import org.json.JSONException;
import org.json.JSONObject;


import app.share.util.AppUtils;
import app.request.RequestManagerCenter;
import app.util.FilePathUtils;
import app.log.LogReporter;
import app.webshare.WebDownloadManager;

public class AppDownloader {
    /**
     * Both the writer in doInBackground and the view intent in onPostExecute resolve the file
     * against this directory.
     */
    public String downloadDir = FilePathUtils.getDownloadDir() + "mojiDownload/";
    /**
     * Created only on the type 1 path, just before the task starts; every DownloadTask callback
     * uses it.
     */
    public ProgressDialog progressDialog;
    /**
     * Receives results as JSON strings; on the direct-download path it is called only on failure.
     */
    public ResultCallback callback;
    public Context context;
    public File apkFile;
    public String fileName;

    public AppDownloader(Context context, ResultCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    /**
     * Missing keys read as empty strings or 0, so a request without a type goes to the download
     * manager; malformed JSON is only logged and the callback is not called.
     */
    public void startDownload(String params) {
        try {
            JSONObject data = new JSONObject(params);
            String path = data.optString("url");
            String name = data.optString("app_name");
            if (data.optInt("type") == 1) {
                progressDialog = new ProgressDialog(context);
                progressDialog.setMessage("正在努力下载，请稍等片刻...");
                progressDialog.setIndeterminate(false);
                // A maximum of 100 matches the percentages published by doInBackground.
                progressDialog.setMax(100);
                progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                progressDialog.setCancelable(false);
                new DownloadTask().execute(path + "", name);
            } else {
                WebDownloadManager manager = new WebDownloadManager(context);
                manager.downloadOrConfirm(Uri.parse(path), name, "application/vnd.android.package-archive", null, callback);
            }
        } catch (JSONException e) {
            LogReporter.errorWithStack("DownLoadApp", e);
        }
    }

    /**
     * Takes the URL and file name as params[0] and params[1]; returning the file name signals
     * success, and null signals failure to onPostExecute.
     */
    public class DownloadTask extends AsyncTask<String, Integer, String> {
        public String downloadUrl;

        @Override
        public String doInBackground(String... params) {
            int lengthOfFile;
            InputStream in;
            // Kept before anything can fail so a failure report can still carry the URL.
            downloadUrl = params[0];
            try {
                URL url = new URL(params[0]);
                OkHttpClient httpClient = RequestManagerCenter.client;
                Proxy proxy = httpClient.proxy();
                String protocol = url.getProtocol();
                OkHttpClient.Builder builder = httpClient.newBuilder();
                builder.proxy(proxy);
                OkHttpClient client = builder.build();
                URLConnection conn;
                // Only http and https pass; any other scheme, such as ftp, throws and is caught
                // below, ending the task with null.
                if (protocol.equals("http")) {
                    conn = url.openConnection();
                } else {
                    if (!protocol.equals("https")) {
                        throw new IllegalArgumentException("Unexpected protocol: " + protocol);
                    }
                    conn = url.openConnection();
                }
                conn.connect();
                lengthOfFile = conn.getContentLength();
                in = url.openStream();
            } catch (Exception e) {
                LogReporter.errorWithStack("DownLoadApp", e);
                return null;
            }
            // Both streams are closed on every exit from this block, including the early returns.
            try (InputStream stream = in; InputStream input = new BufferedInputStream(stream)) {
                File fileDir = new File(downloadDir);
                if (!fileDir.exists()) {
                    // A failed mkdirs is only logged; the later FileOutputStream then fails and is
                    // caught, returning null.
                    if (!fileDir.mkdirs()) LogReporter.warn("BaseWebViewActivity", "File mkdirs failed");
                }
                File target = new File(downloadDir, params[1]);
                // A name such as "../x.apk" resolves outside the directory and is rejected before
                // anything is written.
                if (!isInsideDir(fileDir, target)) {
                    LogReporter.warn("DownLoadApp", "Invalid file name: " + params[1]);
                    return null;
                }
                apkFile = target;
                fileName = params[1];
                // Removes an earlier copy so the new download replaces it.
                if (apkFile.exists()) {
                    if (!apkFile.delete()) LogReporter.warn("BaseWebViewActivity", "File delete failed");
                }
                try (OutputStream output = new FileOutputStream(apkFile)) {
                    byte[] data = new byte[1024];
                    long total = 0;
                    int count;
                    while ((count = input.read(data)) != -1) {
                        total += count;
                        // total is a long, so the multiplication does not overflow; for example
                        // 512000 of 1024000 bytes gives 50.
                        publishProgress((int) (total * 100 / lengthOfFile));
                        output.write(data, 0, count);
                    }
                    output.flush();
                }
                return fileName;
            } catch (Exception e) {
                LogReporter.errorWithStack("DownLoadApp", e);
            }
            return null;
        }

        private boolean isInsideDir(File dir, File file) throws IOException {
            // The trailing separator stops a sibling such as ".../dirX/a.apk" from matching a base
            // of ".../dir".
            String base = dir.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        }

        @Override
        public void onPostExecute(String message) {
            super.onPostExecute(message);
            progressDialog.dismiss();
            if (message == null) {
                // A failed download is answered as the download manager answers it (result 2).
                DownLoadAppResult result = new DownLoadAppResult();
                result.downLoadUrl = downloadUrl;
                result.result = 2;
                callback.onResult(new Gson().toJson(result));
                return;
            }
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Opens the downloaded file through a view intent; any failure, such as no
                // matching activity, is only logged, and the callback is not called.
                AppUtils.setFileIntentData(intent, new File(downloadDir, fileName), null);
                context.startActivity(intent);
            } catch (Throwable throwable) {
                LogReporter.errorWithStack("DownLoadApp", throwable);
            }
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }

        @Override
        public void onProgressUpdate(Integer... values) {
            // values[0] is a percentage from 0 to 100 computed in doInBackground.
            super.onProgressUpdate(values);
            progressDialog.setProgress(values[0]);
        }
    }
}
