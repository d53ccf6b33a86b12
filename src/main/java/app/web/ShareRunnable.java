/*
 * Posted by the JS bridge for a share request. It passes the decoded data to the activity's
 * shareDo and relays the text result to the page's callback after parsing it as a JSON object.
 */
package app.web;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import app.webview.jsbridge.ResponseCallback;

public class ShareRunnable implements Runnable {
    public final MojiJsBridge bridge;
    public final String methodName;
    public final String callbackMethod;

    public ShareRunnable(MojiJsBridge bridge, String methodName, String callbackMethod){
        this.bridge = bridge;
        this.methodName = methodName;
        this.callbackMethod = callbackMethod;
    }

    @Override
    public void run() {
        bridge.activity.shareDo(methodName, new ResponseCallback() {
            @Override
            public void respond(String result) {
                // The result must be a JSON object string; anything else throws in parse or
                // getAsJsonObject before the callback runs.
                JsonObject jsonObject = new JsonParser().parse(result).getAsJsonObject();
                bridge.invokeCallback(callbackMethod, jsonObject);
            }
        });
    }
}
