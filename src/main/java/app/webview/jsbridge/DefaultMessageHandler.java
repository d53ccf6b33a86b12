/*
 * Fallback handler that logs the received data. If a callback is given, it answers with a fixed
 * text string.
 */
package app.webview.jsbridge;

import app.log.LogReporter;

public class DefaultMessageHandler implements MessageHandler {
    protected static final String TAG = "DefaultHandler";

    @Override
    public void handle(String data, ResponseCallback callback) {
        LogReporter.debug(TAG, "receive data" + data);
        if (callback != null) {
            callback.respond("DefaultHandler response data");
        }
    }
}
