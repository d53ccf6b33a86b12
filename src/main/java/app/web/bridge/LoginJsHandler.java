/*
 * JS bridge handler for the "loginByQQorWeixin" permission. If the bridge allows it, the handler
 * starts TxGameLoginActivity for a result and leaves the JS callback on the bridge to be answered
 * later. Otherwise it answers at once with the params JSON.
 */
package app.web.bridge;

import android.content.Intent;

import com.dradenix.webview.txgame.TxGameLoginActivity;

import java.util.ArrayList;

import org.json.JSONObject;

import app.webview.jsbridge.MessageHandler;
import app.webview.jsbridge.ResponseCallback;

/**
 * 登录JS处理器
 */
public class LoginJsHandler implements MessageHandler {
    public final JsBridgeHandlers bridge;
    public final ArrayList args;
    public final boolean loginFlag;
    public final JSONObject params;
    
    public LoginJsHandler(JsBridgeHandlers bridge, ArrayList args, boolean loginFlag, JSONObject params) {
        this.bridge = bridge;
        this.args = args;
        this.loginFlag = loginFlag;
        this.params = params;
    }
    
    @Override
    public void handle(String data, ResponseCallback callback) {
        if (bridge.checkPermission(args, "loginByQQorWeixin", loginFlag)) {
            // navigate to login activity
            Intent intent = new Intent(bridge.activity, TxGameLoginActivity.class);
            // Request code 3347 comes back to the activity's result callback, so any result
            // handling must check for this same value.
            bridge.activity.startActivityForResult(intent, 3347);
            // This branch never responds itself; the reply depends on whatever later reads
            // bridge.pendingCallback.
            bridge.pendingCallback = callback;
        } else {
            // Denied calls get the params object serialized as it stands.
            callback.respond(params.toString());
        }
    }
}
