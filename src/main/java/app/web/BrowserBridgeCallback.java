/*
 * Scroll callback for the bridge WebView; it stores the browser activity and adds no methods.
 */
package app.web;

import com.dradenix.webview.BrowserActivity;
import com.dradenix.webview.bridge.BridgeWebView;

public class BrowserBridgeCallback implements BridgeWebView.ScrollCallback {
    public final BrowserActivity activity;

    public BrowserBridgeCallback(BrowserActivity activity) {
        this.activity = activity;
    }

}
