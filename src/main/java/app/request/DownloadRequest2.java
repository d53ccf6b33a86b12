/*
 * Plain-text request whose config sets isDownload. RequestConfig copies that flag to convertBody,
 * so HttpRequestImpl reports request-body progress to the listener.
 */
package app.request;

public class DownloadRequest2 extends PlainTextRequest {

    public DownloadRequest2(String url, ProgressListener listener) {
        super(url);

        RequestConfig.Builder builder = new RequestConfig.Builder();
        if (builder.downloadStarted) {
            throw new IllegalStateException("this request has been a download request");
        }
        builder.isDownload = true;
        // A null listener leaves the config without one, and the progress interceptor then passes
        // requests through unwrapped.
        if (listener != null) {
            builder.listener = listener;
        }
        this.setRequestBuilder(new RequestConfig(builder));
    }
}
