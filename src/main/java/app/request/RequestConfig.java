/*
 * Per-request HTTP settings read by HttpRequestImpl.getClient: timeouts in seconds, progress and
 * caching switches, and an optional executor. The constructor copies only the listener and the two
 * download flags from Builder. It always sets caching off, max age 60 and tag null.
 */
package app.request;

import java.util.concurrent.ExecutorService;

public class RequestConfig {

    public int connectTimeout = 10;   // sec 默认连接超时10秒
    public int readTimeout = 10;      // sec 默认读取超时10秒
    public int writeTimeout = 10;    // sec 默认写超时10秒

    public boolean downloadMode = false;
    public boolean convertBody = false;

    public boolean cacheEnabled = false;
    public int cacheMaxAge;
    public String tag;
    public ProgressListener listener;
    /**
     * 是否自定义线程池
     */
    public ExecutorService executor = null;

    public RequestConfig(Builder builder) {
        this.listener = builder.listener;
        // Builder.isDownload becomes convertBody (request-body progress), and downloadStarted
        // becomes downloadMode (response-body progress).
        this.convertBody = builder.isDownload;
        this.downloadMode = builder.downloadStarted;

        this.cacheEnabled = false;
        this.cacheMaxAge = 60;
        this.tag = null;

    }

    public static final class Builder {
        public boolean isDownload = false;
        public boolean downloadStarted = false;

        public ProgressListener listener;

    }
}
