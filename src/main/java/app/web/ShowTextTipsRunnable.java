/*
 * Shows a message from the page as a short toast and answers the callback. The reply is success
 * after the toast, or the refusal object when the data is not valid JSON.
 */
package app.web;

import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

import app.util.ToastUtils;

public class ShowTextTipsRunnable implements Runnable {
    public final MojiJsBridge bridge;
    public final String data;
    public final String callbackMethod;

    public ShowTextTipsRunnable(MojiJsBridge bridge, String data, String callbackMethod){
        this.bridge = bridge;
        this.data = data;
        this.callbackMethod = callbackMethod;
    }

    @Override
    public void run() {
        try {
            JSONObject jsonObject = new JSONObject(data);
            // A missing msg does not throw, so the request still counts as success.
            String msg = jsonObject.optString("msg");
            ToastUtils.showToast(msg, Toast.LENGTH_SHORT);
            bridge.invokeCallback(callbackMethod, MojiJsBridge.successResult);
        } catch (JSONException e) {
            bridge.invokeCallback(callbackMethod, MojiJsBridge.noPermissionResult);
        }
    }
}
