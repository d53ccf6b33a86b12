package app.web.bridge;

import app.webview.jsbridge.MessageHandler;
import app.webview.jsbridge.ResponseCallback;
import app.util.text.TextFormatter;

/**
 * Sets host.enabled to true on any call; it sends no response and does not check permission.
 */
public final class GestureBackHandler implements MessageHandler {
    public final JsBridge host;

    @Override
    public final void handle(String data, ResponseCallback callback) {
        this.host.enabled = true;
        TextFormatter.logTagged("setGestureBackHandler data:", data, "MojiJsSdk");
    }

    public GestureBackHandler(JsBridge host) {
        this.host = host;
    }
}
