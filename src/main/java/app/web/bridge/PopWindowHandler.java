/*
 * Handler for popWindow. When host.checkPermission allows it, it asks the host to close its
 * activity and logs the activity's simple class name. A refused call gets the stored default JSON.
 */
package app.web.bridge;

import java.util.List;

import org.json.JSONObject;

import app.log.LogReporter;
import app.webview.jsbridge.MessageHandler;
import app.webview.jsbridge.ResponseCallback;

public final class PopWindowHandler implements MessageHandler {
    public final JsBridgeHandlers host;
    public final List arguments;
    public final boolean enabled;
    public final JSONObject defaultResponse;

    @Override
    public final void handle(String data, ResponseCallback callback) {
        JsBridgeHandlers host = this.host;
        List arguments = this.arguments;
        boolean enabled = this.enabled;
        JSONObject defaultResponse = this.defaultResponse;
        if (host.checkPermission(arguments, "popWindow", enabled)) {
            // The log line reads host.activity after closeActivity returns, so the field must
            // still be non-null at that point. No reply is sent on success.
            host.closeActivity();
            LogReporter.error("MojiJsSdk", "popWindow:" + host.activity.getClass().getSimpleName());
        } else {
            callback.respond(defaultResponse.toString());
        }

    }

    public PopWindowHandler(JsBridgeHandlers host, List arguments, boolean enabled, JSONObject defaultResponse) {
        this.host = host;
        this.arguments = arguments;
        this.enabled = enabled;
        this.defaultResponse = defaultResponse;
    }
}
