package app.webshare;

import android.app.Activity;
import android.content.Intent;

import com.dradenix.webview.BrowserActivity;
import com.dradenix.webview.bridge.BridgeWebView;

public class ActivityHolder {
    public Activity activity;

    /**
     * The web view argument is accepted but not stored.
     */
    public ActivityHolder(Activity activity, BridgeWebView webView) {
        this.activity = activity;
    }

    /**
     * Opens a page of the app's own (appkey=client) in a browser screen of its own.
     */
    public void jumpClientAction(String url) {
        Intent intent = new Intent(activity, BrowserActivity.class);
        intent.putExtra("target_url", url);
        activity.startActivity(intent);
    }
}
