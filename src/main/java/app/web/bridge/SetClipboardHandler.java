/*
 * Handler for setClipboard. When host.checkPermission allows it, it parses the message data as
 * JSON, reads its text field and puts that on the system clipboard as plain text. A refused call
 * gets the stored default JSON.
 */
package app.web.bridge;

import android.content.ClipData;
import android.content.ClipboardManager;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import app.log.LogReporter;
import app.webview.jsbridge.MessageHandler;
import app.webview.jsbridge.ResponseCallback;

public final class SetClipboardHandler implements MessageHandler {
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
        if (host.checkPermission(arguments, "setClipboard", enabled)) {
            try {
                JSONObject json = new JSONObject(data);
                // optString gives an empty string when the text key is missing, so such a message
                // still replaces the clipboard instead of failing.
                String text = json.optString("text");
                ClipboardManager clipboard = (ClipboardManager) host.activity.getSystemService("clipboard");
                ClipData clip = ClipData.newPlainText("Label", text);
                // The clipboard service lookup can return null. In that case nothing is copied
                // and, as on success, no reply is sent.
                if (clipboard != null) {
                    clipboard.setPrimaryClip(clip);
                }
            } catch (JSONException e) {
                LogReporter.errorWithStack("MojiJsSdk", e);
                callback.respond(e.getClass().getCanonicalName());
            }
        } else {
            callback.respond(defaultResponse.toString());
        }

    }

    public SetClipboardHandler(JsBridgeHandlers host, List arguments, boolean enabled, JSONObject defaultResponse) {
        this.host = host;
        this.arguments = arguments;
        this.enabled = enabled;
        this.defaultResponse = defaultResponse;
    }
}
