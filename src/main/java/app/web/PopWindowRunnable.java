/*
 * Posted by the JS bridge so the activity's popWindow runs on the WebView's thread.
 */
package app.web;

public class PopWindowRunnable implements Runnable {
    public final MojiJsBridge bridge;

    public PopWindowRunnable(MojiJsBridge bridge){
        this.bridge = bridge;
    }

    @Override
    public void run() {
        bridge.activity.popWindow();
    }
}
