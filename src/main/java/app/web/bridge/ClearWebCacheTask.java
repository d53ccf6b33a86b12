/*
 * A Runnable that clears the WebView's cache (disk files included), removes session and persistent
 * cookies, and then starts WebCacheClearTask with the stored context.
 */
package app.web.bridge;

import android.content.Context;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;

import app.log.LogReporter;

/**
 * 清除WebView缓存
 */
public final class ClearWebCacheTask implements Runnable {
    public final View view;
    public final Context context;

    public ClearWebCacheTask(View view, Context context) {
        this.view = view;
        this.context = context;
    }

    @Override
    public void run() {
        // Views that are not a WebView skip the cache step but still have cookies cleared.
        if (this.view instanceof WebView) {
            (( WebView ) this.view).clearCache(true);
        }

        try {
            CookieManager instance = CookieManager.getInstance();
            instance.removeSessionCookie();
            instance.removeAllCookie();

            new WebCacheClearTask(context).execute();

        } catch (Exception ex) {
            // Failures in the cookie or task steps are only logged at debug level, and run returns
            // normally.
            LogReporter.debug("LQDEBUG", ex.getMessage());
        }
    }
}
