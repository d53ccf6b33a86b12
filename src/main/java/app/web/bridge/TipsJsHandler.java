/*
 * JS bridge handler for the "showTextTips" permission. If allowed, it shows data's msg field as a
 * toast. If denied, it replies with the params JSON.
 */
package app.web.bridge;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import app.util.ToastUtils;
import app.webview.jsbridge.MessageHandler;
import app.webview.jsbridge.ResponseCallback;

/**
 * Tips消息JS处理器
 */
public class TipsJsHandler implements MessageHandler {
    public final JsBridgeHandlers bridge;
    public final ArrayList args;
    public final boolean showFlag;
    public final JSONObject params;
    
    public TipsJsHandler(JsBridgeHandlers bridge, ArrayList args, boolean showFlag, JSONObject params) {
        this.bridge = bridge;
        this.args = args;
        this.showFlag = showFlag;
        this.params = params;
    }
    
    @Override
    public void handle(String data, ResponseCallback callback) {
        if (bridge.checkPermission(args, "showTextTips", showFlag)) {
            try {
                // The allowed path replies to the callback only when data is not valid JSON.
                JSONObject temp = new JSONObject(data);
                ToastUtils.showToast(temp.optString("msg"), 0);
            } catch (JSONException e) {
                // The reply is the exception's class name, for example "org.json.JSONException",
                // not a JSON object.
                callback.respond(e.getClass().getCanonicalName());
            }
        } else {
            callback.respond(params.toString());
        }
    }
}
