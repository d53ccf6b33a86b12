/*
 * Dialog button listener that, on any button action, records the intent URL as agreed and then has
 * the browser activity handle it in the given web view.
 */
package app.web;

import app.dialog.type.BasicDialogType.ButtonClickListener;
import app.share.util.AppUtils;

import com.dradenix.dialog.MJDialog;
import com.dradenix.dialog.type.ETypeAction;
import com.dradenix.webview.BrowserActivity;
import com.dradenix.webview.bridge.BridgeWebView;

public class OpenIntentDialogListener implements ButtonClickListener {
    public final String url;
    public final BrowserActivity activity;
    public final BridgeWebView webView;

    public OpenIntentDialogListener(BrowserActivity activity, String url, BridgeWebView webView) {
        this.activity = activity;
        this.url = url;
        this.webView = webView;
    }

    @Override
    public void onAction(MJDialog dialog, ETypeAction action) {
        AppUtils.addAgreedScheme(url.replace("intent://", ""));
        activity.handleIntentUrl(webView, url);
    }
}
