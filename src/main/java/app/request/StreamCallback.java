/*
 * Forwards only request errors to an optional DownloadRequest.Listener; successful streams are
 * ignored, so the listener never receives onSuccess.
 */
package app.request;

import com.dradenix.requestcore.MJException;

import java.io.InputStream;

public class StreamCallback extends ResultCallback<InputStream> {

    /**
     * 下载结果的回调监听器
     */
    public final DownloadRequest.Listener listener;

    public StreamCallback(DownloadRequest download, DownloadRequest.Listener listener) {
        this.listener = listener;
    }

    @Override
    public void onSuccess(InputStream bean) {

    }

    @Override
    public void onError(MJException e) {
        if (listener != null) {
            listener.onError(e);
        }
    }
}
