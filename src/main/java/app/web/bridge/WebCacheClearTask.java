/*
 * Background task that deletes the app's web view storage. It first removes three web view
 * databases, then deletes the files/wvcache, files/wvimage and files/webcache trees. Last, it
 * deletes each cache-directory entry whose name contains webviewcache in any letter case. All work
 * runs in doInBackground, which always returns true; onPostExecute only defers to the superclass.
 */
package app.web.bridge;

import android.content.Context;
import android.os.AsyncTask;

import java.io.File;

import app.log.LogReporter;
import app.util.text.TextFormatter;

public class WebCacheClearTask extends AsyncTask<Void, Void, Boolean> {

    public Context context;
    /**
     * This value is appended to the files directory path, so it needs its leading slash. For a
     * files directory of /data/x/files the target is /data/x/files/webcache.
     */
    public String webCachePath = "/webcache";


    public WebCacheClearTask(final Context context) {
        this.context = context;
    }

    /**
     * 递归删除 文件/文件夹
     */
    public void deleteRecursively(File file) {
        // Children are removed before their directory because File.delete only removes empty
        // directories. Each call catches its own exceptions, so one failing entry does not stop
        // its siblings.
        try {
            if (file.exists()) {
                if (file.isFile()) {
                    file.delete();
                } else if (file.isDirectory()) {
                    File files[] = file.listFiles();
                    for (int i = 0; i < files.length; i++) {
                        deleteRecursively(files[i]);
                    }
                }
                // This also runs for plain files, which were already deleted above. A second
                // delete just returns false.
                file.delete();
            } else {
                LogReporter.debug("dev", "delete file no exists " + file.getAbsolutePath());
            }
        } catch (Exception e) {
            LogReporter.errorWithStack("AsyncWebClearCacheTask", e);
        }
    }

    @Override
    public Boolean doInBackground(final Void... voids) {
        //外部DB清理
        try {
            // deleteDatabase returns false for a database that does not exist, so missing
            // databases are skipped without error.
            context.deleteDatabase("webview.db");
            context.deleteDatabase("webviewCache.db");
            context.deleteDatabase("webviewCookiesChromium.db");
        } catch (Exception e) {
            LogReporter.errorWithStack("AsyncWebClearCacheTask", e);
        }
        // 清理 files/webcache
        File appCacheDir = new File(context.getFilesDir().getAbsolutePath() + webCachePath);
        LogReporter.debug("DEVDEBUG", TextFormatter.createBuilder("appCacheDir path=").append(appCacheDir.getAbsolutePath()).toString());

        File appWVCacheDir = new File(context.getFilesDir().getAbsolutePath() + "/wvcache");
        File appWVChromeCacheDir = new File(context.getFilesDir().getAbsolutePath() + "/wvimage");
        if (appWVCacheDir.exists()) {
            deleteRecursively(appWVCacheDir);
        }
        if (appWVChromeCacheDir.exists()) {
            deleteRecursively(appWVChromeCacheDir);
        }

        // 清理 cache 目录下的
        File webviewCacheDir = new File(context.getCacheDir().getAbsolutePath());
        LogReporter.debug("DEVDEBUG", TextFormatter.createBuilder("webviewCacheDir path=").append(webviewCacheDir.getAbsolutePath()).toString());
        if (appCacheDir.exists()) {
            deleteRecursively(appCacheDir);
        }
        // cache 目录下名称包含 webviewcache 的文件
        if (webviewCacheDir.exists()) {
            File[] files = webviewCacheDir.listFiles();
            for (int i = 0; i < files.length; i++) {
                // Names are lowercased before matching, so an entry named WebViewCache.tmp is
                // removed too, while other cache entries are kept.
                if (files[i].getName().toLowerCase().contains("webviewcache")) {
                    deleteRecursively(files[i]);
                }
            }
        }
        return true;
    }

    @Override
    public void onPostExecute(final Boolean aBoolean) {
        super.onPostExecute(aBoolean);
    }
}
