/*
 * Bundles what a remote download needs: the file to write to, a lifecycle callback and a
 * DownloadNotifier for progress. It holds these final references and defines no behaviour of its
 * own.
 */
package app.update.download;

import app.update.api.DownloadCallback;
import app.update.api.DownloadListener2;

import java.io.File;

/**
 * 远程下载任务的抽象
 */
public class DownloadTask implements DownloadListener2 {

    /**
     * 这个通知维护的目标文件
     */
    public final File targetFile;

    /**
     * 任务的生命周期的监听者
     */
    public final DownloadCallback listener;

    /**
     * 下载
     */
    public final DownloadNotifier notifier;

    /**
     * The arguments are stored as given; null is not checked.
     */
    public DownloadTask(DownloadNotifier notifier, DownloadCallback listener, File targetFile) {
        this.notifier = notifier;
        this.listener = listener;
        this.targetFile = targetFile;
    }

}
