/*
 * Handler for getSystemInfo. After host.checkPermission allows it, it replies with a JSON object
 * of the device model, brand, SDK level, app version and channel. A refused call gets the stored
 * default JSON. The message data is ignored.
 */
package app.web.bridge;

import android.os.Build;

import com.dradenix.preferences.ProcessPrefer;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import app.log.LogReporter;
import app.subscriber.AppInfo;
import app.webview.jsbridge.MessageHandler;
import app.webview.jsbridge.ResponseCallback;

public final class GetSystemInfoHandler implements MessageHandler {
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
        if (host.checkPermission(arguments, "getSystemInfo", enabled)) {
            try {
                JSONObject info = new JSONObject();
                ProcessPrefer prefer = AppInfo.prefs;
                info.put("model", Build.MODEL);
                info.put("channel", AppInfo.getPid());
                info.put("version", AppInfo.getAppVersion());
                info.put("brand", Build.BRAND);
                // The SDK level is sent as a string, so on API 30 the reply holds "system":"30"
                // rather than a number.
                info.put("system", String.valueOf(Build.VERSION.SDK_INT));
                callback.respond(info.toString());
            } catch (JSONException e) {
                LogReporter.errorWithStack("MojiJsSdk", e);
                callback.respond(e.getClass().getCanonicalName());
            }
        } else {
            callback.respond(defaultResponse.toString());
        }

    }

    public GetSystemInfoHandler(JsBridgeHandlers host, List arguments, boolean enabled, JSONObject defaultResponse) {
        this.host = host;
        this.arguments = arguments;
        this.enabled = enabled;
        this.defaultResponse = defaultResponse;
    }
}
