/*
 * Runs on the WebView's thread. It asks the activity to push a window for the page's decoded URL,
 * then answers the page's callback with code 1 on success or with the refusal object otherwise.
 */
package app.web;

public class PushWindowRunnable implements Runnable {
    public final MojiJsBridge bridge;
    public final String url;
    public final String callbackMethod;

    public PushWindowRunnable(MojiJsBridge bridge, String url, String callbackMethod){
        this.bridge = bridge;
        this.url = url;
        this.callbackMethod = callbackMethod;
    }

    @Override
    public void run() {
        boolean push = bridge.activity.pushWindow(url);
        if (push) {
            bridge.invokeCallback(callbackMethod, MojiJsBridge.successResult);
        } else {
            bridge.invokeCallback(callbackMethod, MojiJsBridge.noPermissionResult);
        }
    }
}
