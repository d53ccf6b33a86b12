/*
 * Title-bar back handler for the browser activity. It hides the soft keyboard and passes the
 * current page URL to EventParams.getProperty. It then lets the page's JavaScript fallback
 * callback take the back press first. Only when that callback is absent or throws does it step
 * back in WebView history or finish the activity.
 */
package app.web;

import android.view.View;

import app.log.LogReporter;

import com.dradenix.statistics.EventParams;
import com.dradenix.titlebar.MJTitleBar;
import com.dradenix.webview.BrowserActivity;

import org.json.JSONObject;

public class BackPressListener implements MJTitleBar.BackClickListener {

    public final BrowserActivity activity;

    public BackPressListener(BrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // 此处返回到上个页面
        BrowserActivity.hideSoftInput(activity);
        EventParams.getProperty(activity.currentPageUrl);
        // This stays false unless the JavaScript callback was answered without an exception, and
        // it decides whether native navigation runs.
        boolean success = false;
        if(activity.jsBridgeSdk!=null && activity.jsBridgeSdk.fallbackCallback!=null){
            try {
                JSONObject resultJson = new JSONObject();
                resultJson.put("code", 1);
                resultJson.put("msg", "点击返回");
                activity.jsBridgeSdk.fallbackCallback.respond(resultJson.toString());
                success = true;
            } catch (Exception e) {
                LogReporter.errorWithThrowable("MojiJsSdk", "handle back press failed", e);
            }
        }
        if(!success){
            // With history available the WebView goes back one page; otherwise the activity
            // closes.
            if (activity.webView != null && activity.webView.canGoBack()) {
                activity.webView.goBack();
            } else {
                activity.finish();
            }
        }
    }
}
