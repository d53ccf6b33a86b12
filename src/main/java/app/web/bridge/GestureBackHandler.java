/*
 * Handler that sets the host's enabled flag to true each time the page calls it and logs the raw
 * data. It sends no reply.
 */
package app.web.bridge;

import app.webview.jsbridge.MessageHandler;
import app.webview.jsbridge.ResponseCallback;
import app.log.LogReporter;

public final class GestureBackHandler implements MessageHandler {
    public final JsBridgeHandlers host;

    @Override
    public final void handle(String data, ResponseCallback callback) {
        this.host.enabled = true;
        LogReporter.debug("MojiJsSdk", "setGestureBackHandler data:" + data);
    }

    public GestureBackHandler(JsBridgeHandlers host) {
        this.host = host;
    }
}
