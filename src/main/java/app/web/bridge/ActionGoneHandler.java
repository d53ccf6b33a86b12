/*
 * Bridge handler for the setActionGone call from page script. It asks host.checkPermission whether
 * the call is allowed for the captured arguments and flag. If it is, it tells the hosting browser
 * activity to run setActionGone; if not, it replies with the stored default JSON.
 */
package app.web.bridge;

import java.util.List;

import org.json.JSONObject;

import com.dradenix.webview.Browser1Activity;

import app.log.LogReporter;
import app.webview.jsbridge.MessageHandler;
import app.webview.jsbridge.ResponseCallback;

public final class ActionGoneHandler implements MessageHandler {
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
        // On success no reply is sent. Only a refusal or an exception produces a response.
        if (host.checkPermission(arguments, "setActionGone", enabled)) {
            // If the host activity is not a Browser1Activity, the cast throws ClassCastException.
            // The catch below turns that into a reply holding the exception's canonical class
            // name, which is a plain string rather than JSON.
            try {
                ((Browser1Activity) host.activity).setActionGone();
            } catch (Exception e) {
                LogReporter.errorWithStack("MojiJsSdk", e);
                callback.respond(e.getClass().getCanonicalName());
            }
        } else {
            callback.respond(defaultResponse.toString());
        }

    }

    public ActionGoneHandler(JsBridgeHandlers host, List arguments, boolean enabled, JSONObject defaultResponse) {
        this.host = host;
        this.arguments = arguments;
        this.enabled = enabled;
        this.defaultResponse = defaultResponse;
    }
}
