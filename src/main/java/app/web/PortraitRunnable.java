/*
 * Runnable that switches the browser activity to portrait orientation by calling its
 * setProtraitOritation method.
 */
package app.web;

import com.dradenix.webview.BrowserActivity;

public class PortraitRunnable implements Runnable {

    public final BrowserActivity activity;

    public PortraitRunnable(BrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // 将横屏设为竖屏
        activity.setProtraitOritation();
    }
}
