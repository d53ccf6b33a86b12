/*
 * WebChromeClient that formats each page console message as line number, message and source in one
 * string. It logs that string at the matching level, then lets the base class decide the return
 * value.
 */
package app.webview.jsbridge;

import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;

import app.log.LogReporter;

public class ConsoleLogChromeClient extends WebChromeClient {

    public JsonFieldAppender formatter = new JsonFieldAppender();

    @Override
    public boolean onConsoleMessage(final ConsoleMessage msg) {
        // This produces text like js console :[lineNumber:12,message:hi,sourceId:a.js,], with a
        // trailing comma before the closing bracket.
        StringBuilder builder = new StringBuilder("js console :[");
        formatter.appendField(builder, "lineNumber", msg.lineNumber());
        formatter.appendField(builder, "message", msg.message());
        formatter.appendField(builder, "sourceId", msg.sourceId());
        builder.append("]");

        // Only DEBUG, ERROR and WARNING map to their own levels. LOG, TIP and any other level fall
        // through to verbose logging.
        switch (msg.messageLevel()) {
            case DEBUG:
                LogReporter.debug("webview_console", builder.toString());
                break;
            case ERROR:
                LogReporter.error("webview_console", builder.toString());
                break;
            case WARNING:
                LogReporter.warn("webview_console", builder.toString());
                break;
            default:
                LogReporter.verbose("webview_console", builder.toString());
        }
        return super.onConsoleMessage(msg);
    }
}
