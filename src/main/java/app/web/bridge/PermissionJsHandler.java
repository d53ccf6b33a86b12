/*
 * Handles a JS request for bridge permissions. It parses data, requires an appId, and sends a
 * PermisionRequest for that id. On an OK result it registers handlers on the bridge's webView and
 * replies code "1". On a request error it replies code "false". Replies are JSON strings built in
 * the shared returnResult object.
 */
package app.web.bridge;

import com.dradenix.http.h5.JsPermissionReturnData;
import com.dradenix.http.h5.PermisionRequest;
import com.dradenix.requestcore.MJException;

import org.json.JSONException;
import org.json.JSONObject;

import app.request.EntityRequest;
import app.util.ToastUtils;
import app.log.LogReporter;
import app.webview.jsbridge.MessageHandler;
import app.webview.jsbridge.ResponseCallback;

/**
 * 权限请求JS处理器
 */
public class PermissionJsHandler implements MessageHandler {
    public final JsBridgeHandlers bridge;
    
    public PermissionJsHandler(JsBridgeHandlers bridge) {
        this.bridge = bridge;
    }
    
    @Override
    public void handle(String data, ResponseCallback callback) {
        JSONObject returnResult = new JSONObject();
        // Stays null when data is not valid JSON, which the next check treats the same as a
        // missing appId.
        JSONObject result = null;
        
        try {
            result = new JSONObject(data);
        } catch (Exception ex) {
            LogReporter.errorWithStack("MojiJsSdk", ex);
        }
        
        // For example, data "{}" or "abc" both reply {"code":"false"} and return before any
        // request is made.
        if (result == null || !result.has("appId")) {
            try {
                returnResult.put("code", "false");
                callback.respond(returnResult.toString());
            } catch (Exception e) {
                LogReporter.errorWithStack("MojiJsSdk", e);
            }
            return;
        }
        
        String appid = result.optString("appId");
        try {
            PermisionRequest permission = new PermisionRequest(appid);
            // The request is asynchronous, so the callback is answered later from onError or
            // onSuccess rather than within handle.
            permission.execute(new EntityRequest() {
                @Override
                public void onError(MJException e) {
                    try {
                        returnResult.put("code", "false");
                        callback.respond(returnResult.toString());
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                }
                
                @Override
                public void onSuccess(Object o) {
                    JsPermissionReturnData message = (JsPermissionReturnData) o;
                    if (message.OK()) {
                        try {
                            // Handlers are registered before the reply, so JS receives code "1"
                            // only once the new handlers exist.
                            bridge.registerHandlers(message, bridge.webView, false);
                            returnResult.put("code", "1");
                            callback.respond(returnResult.toString());
                        } catch (JSONException e) {
                            LogReporter.errorWithStack("MojiJsSdk", e);
                        }
                    } else {
                        // When the permission is refused, the message description is shown as a
                        // toast and no reply goes to the callback.
                        ToastUtils.showToast(message.getDesc(), 0);
                    }
                }
            });
        } catch (Exception e) {
            // Errors thrown while creating or starting the request are only logged, and no reply
            // is sent.
            LogReporter.errorWithStack("MojiJsSdk", e);
        }
    }
}
