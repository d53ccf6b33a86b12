/*
 * Handler for hideTopBar. When host.checkPermission allows it, it casts the host activity to
 * Browser1Activity and hides its top bar. Otherwise it replies with the stored default JSON.
 */
package app.web.bridge;

import java.util.List;

import org.json.JSONObject;

import com.dradenix.webview.Browser1Activity;

import app.webview.jsbridge.MessageHandler;
import app.webview.jsbridge.ResponseCallback;

public final class HideTopBarHandler implements MessageHandler {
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
        if (host.checkPermission(arguments, "hideTopBar", enabled)) {
            // There is no try block here, so a host activity of another type throws
            // ClassCastException out of handle. A successful call sends no reply.
            Browser1Activity browser = (Browser1Activity) host.activity;
            browser.hideTopBar();
        } else {
            callback.respond(defaultResponse.toString());
        }

    }

    public HideTopBarHandler(JsBridgeHandlers host, List arguments, boolean enabled, JSONObject defaultResponse) {
        this.host = host;
        this.arguments = arguments;
        this.enabled = enabled;
        this.defaultResponse = defaultResponse;
    }
}
