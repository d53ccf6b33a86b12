/*
 * Handler for pushWindow. When host.checkPermission allows it, it passes the raw message data to
 * host.openBrowser. A refused call gets the stored default JSON.
 */
package app.web.bridge;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import app.log.LogReporter;
import app.webview.jsbridge.MessageHandler;
import app.webview.jsbridge.ResponseCallback;

public final class PushWindowHandler implements MessageHandler {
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
        if (host.checkPermission(arguments, "pushWindow", enabled)) {
            try {
                // openBrowser throws the checked JSONException, so malformed data from the page
                // lands in the catch below. It is answered with the exception's canonical class
                // name. A successful open sends no reply here.
                host.openBrowser(data);
            } catch (JSONException e) {
                LogReporter.errorWithStack("MojiJsSdk", e);
                callback.respond(e.getClass().getCanonicalName());
            }
        } else {
            callback.respond(defaultResponse.toString());
        }

    }

    public PushWindowHandler(JsBridgeHandlers host, List arguments, boolean enabled, JSONObject defaultResponse) {
        this.host = host;
        this.arguments = arguments;
        this.enabled = enabled;
        this.defaultResponse = defaultResponse;
    }
}
