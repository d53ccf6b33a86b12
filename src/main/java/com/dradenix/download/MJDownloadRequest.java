/*
 * Describes one download by its URL and target path and passes its events on to registered
 * listeners. Transfer progress is posted to the main thread, turned into a percentage and handed
 * to each listener. dispatchStatus passes cancel, complete and fail states on to them. The shared
 * lock keeps listener additions from interleaving with the loops that notify listeners. The id
 * comes from the hash of URL plus path.
 */
package com.dradenix.download;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import app.log.LogReporter;
import app.download.MJDownloadListener;
import app.request.ProgressListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MJDownloadRequest {

    public String url;
    public String filePath;
    public String tag;
    public String title;

    public Handler handler = new Handler(Looper.getMainLooper());
    public final Object lock = new Object();

    public List<MJDownloadListener> listeners = Collections.synchronizedList(new ArrayList<>());

    public MJDownloadRequest(String url, String filePath) {
        // Both URL and path are required; a null or empty value throws before any field is set.
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(filePath)) {
            throw new NullPointerException("下载参数错误");
        }
        this.url = url;
        this.filePath = filePath;
    }

    public void addListener(MJDownloadListener listener) {
        synchronized (lock) {
            listeners.add(listener);
        }
    }

    /**
     * 下载进度
     */
    public ProgressListener progressListener = new ProgressListener() {
        @Override
        public void onProgress(final long current, final long total, boolean done) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        synchronized (lock) {
                            // Float division then truncation: 512 of 2048 bytes gives 25. Float
                            // division by a total of 0 does not throw: it gives 0 when current is
                            // 0 and Integer.MAX_VALUE otherwise.
                            int percent = (int) ((float) current / total * 100);
                            for (MJDownloadListener listener : listeners) {
                                listener.onProgress(MJDownloadRequest.this, current, total, percent);
                            }
                        }
                    } catch (Exception e) {
                        // A listener that throws on the main thread is reported here instead of
                        // crashing the looper.
                        LogReporter.reportException(e);
                    }
                }
            });

        }
    };

    public long id() {
        // Widens the int hash of URL plus path to a long, so equal URL and path pairs share an id.
        return this.hashCode();
    }

    public void dispatchStatus(Status status) {
        synchronized (lock) {
            if (status == Status.CANCEL) {
                for (MJDownloadListener listener : listeners) {
                    listener.onCancel(this);
                }
            } else if (status == Status.COMPLETE) {
                for (MJDownloadListener listener : listeners) {
                    listener.onComplete(this);
                }
            } else if (status == Status.FAIL) {
                for (MJDownloadListener listener : listeners) {
                    // Failures from this path carry code 0 and an empty message.
                    listener.onFail(this, 0, "");
                }
            }
        }
    }

    public enum Status {
        /**
         * dispatchStatus has no branch for COPY_FAILED, so no listener is notified for it.
         */
        CANCEL, COMPLETE, FAIL, COPY_FAILED
    }

    @Override
    public int hashCode() {
        return (this.url + this.filePath).hashCode();
    }
}
