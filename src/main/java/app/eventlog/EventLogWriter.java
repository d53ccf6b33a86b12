package app.eventlog;

import app.log.LogReporter;
import app.share.util.AppUtils;
import app.eventlog2.LogEntry;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Vector;

/**
 * Base for event log writers; subclasses supply paths, cache and event handling, this class does
 * the file append.
 */
public abstract class EventLogWriter {

    private static final String TAG = "AbsEventLogWriter";
    public static final String USERLOG_FILE_NAME = "lla.log";  //日志文件
    public static final String USERLOG_ZIP_FILE_NAME = "lla.zip";
    /**
     * Shared static lock so every writer instance serialises access to the same log file.
     */
    public static final Object FILE_LOCK = new Object();

    /**
     * get event log write path
     *
     * @return event log write path
     */
    public abstract String getEventLogPath();

    /**
     * check write file
     *
     * @return whether the file should be written
     */
    public abstract boolean checkShouldWriteFile();

    /**
     * get cache info
     *
     * @return cache info
     */
    public abstract Vector<String> getCache();

    /**
     * invalid entity in this Vector
     *
     * @return invalid entity
     */
    public abstract Vector<LogEntry> getInvalidEntities();

    /**
     * on event log event
     *
     * @param eventLog event log line
     */
    public abstract void onEvent(String eventLog);

    /**
     * get upload event log path
     *
     * @return upload event log path
     */
    public abstract String getUploadEventLogPath();

    /**
     * append the logs to the log file and clear the list on success
     *
     * @param logs log lines
     * @return result
     */
    public boolean writeFile(List<String> logs) {
        // Declared outside the lock so the finally block can close them on every return path.
        FileOutputStream fos = null;
        OutputStreamWriter osw = null;
        try {
            // Directory check, file creation and append all run under FILE_LOCK so two writers
            // never interleave lines.
            synchronized (FILE_LOCK) {
                File path = new File(getEventLogPath());
                if (!path.exists()) {
                    boolean result = path.mkdirs();
                    if (!result) {
                        LogReporter.warn(TAG, "EventLog Path not exist and create new Folder failed");
                        return false;
                    }
                }
                File file = new File(path, USERLOG_FILE_NAME);
                if (!file.exists()) {
                    boolean result = file.createNewFile();
                    if (!result) {
                        LogReporter.warn(TAG, "EventLog File not exist and create new File failed");
                        return false;
                    }
                }
                // Opened in append mode, so earlier lines in lla.log are kept.
                fos = new FileOutputStream(file,
                        true);
                osw = new OutputStreamWriter(fos, StandardCharsets.UTF_8);
                for (String log : logs) {
                    osw.write(log);
                    // Each entry is newline terminated; an entry that itself holds a newline spans
                    // several lines.
                    osw.write("\n"); //$NON-NLS-1$
                }
                osw.flush();
                fos.flush();
                // The caller's list is cleared only after a full write and flush; on any failure
                // it keeps its lines, so a retry may write some of them twice.
                logs.clear();
                return true;
            }
        } catch (Exception e) {
            LogReporter.errorWithStack(TAG, e);
            return false;
        } finally {
            // The writer is closed before the stream; closing the writer already closes fos, so
            // the second close only guards the case where the writer was never built.
            if (osw != null) {
                try {
                    osw.close();
                } catch (Exception e) {
                    LogReporter.errorWithStack(TAG, e);

                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception e) {
                    LogReporter.errorWithStack(TAG, e);
                }
            }
        }
    }


    /**
     * zip the source file into the target file
     *
     * @param sourceFile source file
     * @param targetFile target file
     * @return zip result
     * @throws IOException
     */
    public boolean zip(File sourceFile, File targetFile) throws IOException {
        return AppUtils.zipFileOrDir(sourceFile, targetFile);
    }


}
