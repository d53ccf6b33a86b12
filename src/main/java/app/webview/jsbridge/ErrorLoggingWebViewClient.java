/*
 * WebViewClient that keeps the base behavior for resource and SSL errors and adds a log entry for
 * each. Resource errors log the request's URL, method, main-frame and gesture flags, and its
 * headers. On API 23 or later they also log the error code and description. SSL errors log the
 * SslError's text.
 */
package app.webview.jsbridge;

import android.net.http.SslError;
import android.os.Build;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.Map;

import app.log.LogReporter;

public class ErrorLoggingWebViewClient extends WebViewClient {

    public JsonFieldAppender formatter = new JsonFieldAppender();

    @Override
    public void onReceivedError(final WebView view, final WebResourceRequest request,
                                final WebResourceError error) {
        super.onReceivedError(view, request, error);
        StringBuilder builder = new StringBuilder("resource request :[");
        formatter.appendField(builder, "url", request.getUrl().toString());
        formatter.appendField(builder, "method", request.getMethod());
        formatter.appendField(builder, "isForMainFrame", request.isForMainFrame());
        formatter.appendField(builder, "hasGesture", request.hasGesture());

        Map<String, String> headers = request.getRequestHeaders();
        if (null != headers && !headers.isEmpty()) {
            builder.append("heads :[");
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                formatter.appendField(builder, entry.getKey(), entry.getValue());
            }
            builder.append("]");
        }

        builder.append("]");

        builder.append("\n");

        // getErrorCode and getDescription are guarded to API 23 (M). Below that level only the
        // request part is logged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            formatter.appendField(builder, "errorCode", error.getErrorCode());
            formatter.appendField(builder, "errorDescription", error.getDescription());
        }
        LogReporter.error("resource_error", builder.toString());
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        super.onReceivedSslError(view, handler, error);
        LogReporter.error("webview_ssl_error", error.toString());
    }
}
