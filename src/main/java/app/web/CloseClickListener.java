/*
 * Close button handler: hides the soft keyboard, passes the current page URL to
 * EventParams.getProperty, then finishes the browser activity without using WebView history.
 */
package app.web;

import android.view.View;

import com.dradenix.statistics.EventParams;
import com.dradenix.webview.BrowserActivity;

public class CloseClickListener implements View.OnClickListener {
    public final BrowserActivity activity;

    public CloseClickListener(BrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        BrowserActivity.hideSoftInput(activity);
        // 关闭页面
        EventParams.getProperty(activity.currentPageUrl);
        activity.finish();
    }
}
