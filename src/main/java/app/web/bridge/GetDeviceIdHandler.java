/*
 * Handler for getDeviceId. Once host.checkPermission allows the call for the captured arguments
 * and flag, it replies with a JSON object holding the device id. Otherwise it replies with the
 * stored default JSON. It never reads the incoming data string.
 */
package app.web.bridge;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import app.log.LogReporter;
import com.dradenix.tool.DeviceTool;
import app.webview.jsbridge.MessageHandler;
import app.webview.jsbridge.ResponseCallback;

public final class GetDeviceIdHandler implements MessageHandler {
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
        // The locals are copies of final fields set in the constructor, so every call is checked
        // against the same arguments and flag.
        if (host.checkPermission(arguments, "getDeviceId", enabled)) {
            try {
                JSONObject result = new JSONObject();
                // If DeviceTool.getDeviceId() returns null, put removes the key, so the reply is
                // "{}".
                result.put("deviceId", DeviceTool.getDeviceId());
                callback.respond(result.toString());
            } catch (JSONException e) {
                LogReporter.errorWithStack("MojiJsSdk", e);
                callback.respond(e.getClass().getCanonicalName());
            }
        } else {
            callback.respond(defaultResponse.toString());
        }

    }

    public GetDeviceIdHandler(JsBridgeHandlers host, List arguments, boolean enabled, JSONObject defaultResponse) {
        this.host = host;
        this.arguments = arguments;
        this.enabled = enabled;
        this.defaultResponse = defaultResponse;
    }
}
