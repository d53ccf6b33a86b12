/*
 * Handler for setTitle. When host.checkPermission allows it, it parses the message data as JSON
 * and sets its title field as the browser activity's title. A refused call gets the stored default
 * JSON.
 */
package app.web.bridge;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import com.dradenix.webview.Browser1Activity;

import app.log.LogReporter;
import app.webview.jsbridge.MessageHandler;
import app.webview.jsbridge.ResponseCallback;

public final class SetTitleHandler implements MessageHandler {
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
        if (host.checkPermission(arguments, "setTitle", enabled)) {
            try {
                JSONObject json = new JSONObject(data);
                // A missing title key gives an empty string, so the title is set to empty rather
                // than the call failing.
                String title = json.optString("title");
                // The cast sits outside what the JSONException catch handles, so a host activity
                // of another type throws out of handle.
                Browser1Activity browser = (Browser1Activity) host.activity;
                browser.setBrowserTitle(title);
            } catch (JSONException e) {
                LogReporter.errorWithStack("MojiJsSdk", e);
                callback.respond(e.getClass().getCanonicalName());
            }
        } else {
            callback.respond(defaultResponse.toString());
        }

    }

    public SetTitleHandler(JsBridgeHandlers host, List arguments, boolean enabled, JSONObject defaultResponse) {
        this.host = host;
        this.arguments = arguments;
        this.enabled = enabled;
        this.defaultResponse = defaultResponse;
    }
}
