package app.webshare;

import android.app.Activity;

import com.dradenix.webview.bridge.BridgeWebView;

public class ActivityHolder {
    public Activity activity;

    /**
     * The web view argument is accepted but not stored.
     */
    public ActivityHolder(Activity activity, BridgeWebView webView) {
        this.activity = activity;
    }
}
