/*
 * Streams a download into a target file, with writers for the same absolute path serialized
 * through a shared map of locks. The constructor marks the config as a started download and
 * attaches the caller's progress listener. writeToFile, called from DownloadCallback.onPrepare,
 * acquires the path's lock, creates any missing directories and file, and copies the stream; it
 * then closes the stream and releases the lock.
 */
package app.request;

import com.dradenix.requestcore.MJException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import app.log.LogReporter;
import app.share.util.AppUtils;
import net.cytalix.BaseRequestBuilder;
import net.cytalix.RequestBuilder;

public class DownloadRequest extends StreamRequest {

    /**
     * Shared by all instances. Each entry is created by a writer and removed by the writer that
     * finishes with it.
     */
    public static Map<String, Lock> fileLocks = new ConcurrentHashMap<>();
    public File targetFile;
    public boolean overwrite = false;                                //表示是否重新写入

    public DownloadRequest(File targetFile, String url, ProgressListener listener, boolean overwrite) {
        super(url);
        this.targetFile = targetFile;
        this.overwrite = overwrite;
        RequestConfig.Builder builder = new RequestConfig.Builder();
        if (builder.isDownload) {
            throw new IllegalStateException("this request has been a update request");
        }
        builder.downloadStarted = true;
        builder.listener = listener;
        this.setRequestBuilder(new RequestConfig(builder));
    }

    @Override
    public RequestBuilder method() {
        return new BaseRequestBuilder();
    }

    /**
     * 下载完成后的日志记录
     */
    public final void logCompletion(boolean sync) {
        String path = "";
        if (targetFile != null) {
            path = targetFile.getPath();
        }
        if (RequestManagerCenter.debugEnabled) {
            LogReporter.debug("request-download".concat(AppUtils.getUrlSuffix(getRequestParam().url)), (sync ? "同步" : "异步") + " 下载完毕 -> " + path);
        }
    }

    /**
     * 进行下载后的InPutstream的保存
     * 被"DownloadCallback"的重载方法"onPrepare"调用
     */
    public final void writeToFile(InputStream in) throws IOException {
        String absolutePath = null;
        Lock lock = null;
        try {
            absolutePath = targetFile.getAbsolutePath();
            // After locking, the map is checked again, because a finishing writer may have removed
            // this lock and a later writer may have put in a new one. Holding a stale lock would
            // let two writers use the same file, so the loop retries until the locked object is
            // still the mapped one.
            while (true) {
                synchronized (DownloadRequest.class) {
                    lock = fileLocks.get(absolutePath);
                    if (lock == null) {
                        lock = new ReentrantLock();
                        fileLocks.put(absolutePath, lock);
                    }
                }
                lock.lock();
                if (fileLocks.get(absolutePath) == lock) {
                    break;
                }
                lock.unlock();
            }

            // 创建目录
            if (!targetFile.exists()) {
                AppUtils.ensureParentDirExists(targetFile.getAbsolutePath());
            }

            // 创建文件
            if (!targetFile.exists()) {
                targetFile.createNewFile();
            }

            //  写文件数据
            try (FileOutputStream out = new FileOutputStream(targetFile)) {

                byte[] b = new byte[1024];
                int len;
                while ((len = in.read(b)) > 0) {
                    out.write(b, 0, len);
                }

            }
        } finally {
            in.close();
            if (lock != null) {
                synchronized (DownloadRequest.class) {
                    // The two-argument remove deletes the entry only while it still maps to this
                    // lock, so a newer writer's lock stays in place.
                    fileLocks.remove(absolutePath, lock);
                }
                lock.unlock();
            }
        }
    }

    public interface Listener {

        void onSuccess();

        void onError(MJException e);
    }
}
