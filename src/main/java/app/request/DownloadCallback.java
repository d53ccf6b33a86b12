/*
 * Writes a finished download's response stream to the DownloadRequest's target file during
 * onPrepare, then relays success or failure to an optional DownloadRequest.Listener.
 */
package app.request;

import com.dradenix.requestcore.MJException;

import java.io.IOException;
import java.io.InputStream;

import app.log.LogReporter;

/**
 * 该类是文件流的保存（下载完毕之后）
 * 监听的重载方法：（1）预处理、（2）失败、（3）成功
 */
public class DownloadCallback extends ResultCallback<InputStream> {

    public final DownloadRequest.Listener listener;
    public final DownloadRequest download;

    public DownloadCallback(DownloadRequest download, DownloadRequest.Listener listener) {
        this.download = download;
        this.listener = listener;
    }

    /**
     * 将响应流写入目标文件
     */
    @Override
    public void onPrepare(InputStream responseBody) {
        // An IOException while writing is only logged, so the listener can still receive onSuccess
        // afterwards for a partial or missing file.
        try {
            download.writeToFile(responseBody);
            // false labels the log entry as an asynchronous download.
            download.logCompletion(false);
        } catch (IOException e) {
            LogReporter.errorWithStack("DownloadRequest", e);
        }
    }

    @Override
    public void onSuccess(InputStream bean) {
        if (listener != null) {
            listener.onSuccess();
        }
    }

    @Override
    public void onError(MJException e) {
        if (listener != null) {
            listener.onError(e);
        }
    }
}
