/*
 * Handler that stores the script's response callback on the host as fallbackCallback. It ignores
 * the message data and sends no reply.
 */
package app.web.bridge;

import app.webview.jsbridge.MessageHandler;
import app.webview.jsbridge.ResponseCallback;

public final class CallbackRegistrar implements MessageHandler {
    public final JsBridgeHandlers host;

    @Override
    public final void handle(String data, ResponseCallback callback) {
        this.host.fallbackCallback = callback;
    }

    public CallbackRegistrar(JsBridgeHandlers host) {
        this.host = host;
    }
}
