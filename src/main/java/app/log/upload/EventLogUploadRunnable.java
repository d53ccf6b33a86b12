/*
 * Collects pending event log lines from the shared event writer, appends them to the on-disk log,
 * then zips and uploads that log. The in-memory buffers are drained first, each under its own
 * lock. All file work runs under the writer's file lock, so writing, zipping and deleting cannot
 * interleave with other holders of that lock. Lines that fail to be written go back into the
 * writer's cache for a later run.
 */
package app.log.upload;

import android.text.TextUtils;

import com.dradenix.http.upload.UploadLogFile;
import com.dradenix.statistics.EventWriterImpl;
import com.dradenix.statistics.fliter.LogConfigPreferences;
import com.dradenix.tool.AppDelegate;

import app.eventlog.EventLogWriter;
import app.eventlog2.LogEntry;
import app.log.LogReporter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * Event log uploader
 */
public class EventLogUploadRunnable implements Runnable {
    public EventLogWriter eventWriter;

    @Override
    public void run() {
        eventWriter = EventWriterImpl.getInstance();
        // Extract the cache and immediately clear
        ArrayList<String> cacheValue;
        // Copying and clearing in one locked step means a line added by another thread lands
        // either in this batch or in the next one, and is not lost between the copy and the clear.
        synchronized (eventWriter.getCache()) {
            cacheValue = new ArrayList<>(eventWriter.getCache());
            eventWriter.getCache().clear();
        }
        // First extract invalid records
        List<LogEntry> entityList = null;
        synchronized (eventWriter.getInvalidEntities()) {
            Vector<LogEntry> eventList = eventWriter.getInvalidEntities();
            if (eventList != null && !eventList.isEmpty()) {
                entityList = new ArrayList<>(eventList);
                eventList.clear();
            }
        }
        // Invalid entries are turned into text and sent along with the cached lines; for example,
        // two cached lines plus one non-null entry give three lines to write.
        if (entityList != null && !entityList.isEmpty()) {
            for (LogEntry eventEntity : entityList) {
                if (null != eventEntity && null != eventEntity.eventEntity) {
                    String s = eventEntity.toString();
                    cacheValue.add(s);
                    LogReporter.info("EventServerHelper", s);
                }
            }
        }
        // Write cache to file

        synchronized (EventLogWriter.FILE_LOCK) {
            // Process cache data; put it back into the cache if writing fails
            if (!cacheValue.isEmpty()) {
                boolean writeD = eventWriter.writeFile(cacheValue);
                // On a failed write the batch is restored to the cache so nothing is dropped; the
                // upload below still proceeds with whatever the file already holds.
                if (!writeD && !cacheValue.isEmpty()) {
                    synchronized (eventWriter.getCache()) {
                        eventWriter.getCache().addAll(cacheValue);
                        cacheValue.clear();
                    }
                }
            }
            File eventLogFile;
            File eventLogFileZip = null;
            try {
                eventLogFile = new File(eventWriter.getEventLogPath(), "lla.log");
                // 2.There is no event log file to upload.
                if (!eventLogFile.exists() || 0L == eventLogFile.length()) {
                    // Returning here also releases the file lock; a missing or empty log means
                    // there is nothing to send.
                    return;
                }
                // 3.There is an event log file to upload.
                // If the upload succeeds, delete the old event log file.
                // 3.1 upload
                // Zip event log file

                eventLogFileZip = new File(eventWriter.getUploadEventLogPath(), "lla.zip");
                boolean succeed = eventWriter.zip(eventLogFile, eventLogFileZip);
                if (succeed) {
                    // upload
                    String ret = (String) new UploadLogFile(eventLogFileZip).executeSync(new EventLogUploadCallback(this));
                    // Any non-empty response counts as success; only then is the source log
                    // removed and the upload time stored.
                    if (!TextUtils.isEmpty(ret)) {
                        LogReporter.info("UploadRunnable", "upload event log success");
                        if (!eventLogFile.delete()) {
                            LogReporter.warn("UploadRunnable", "old " + "event log file delete failed after upload success");
                        }
                        // Set the time of uploading events
                        LogConfigPreferences logConfigPreferences = new LogConfigPreferences(AppDelegate.getAppContext());
                        logConfigPreferences.setLong(LogConfigPreferences.Key.DOT_LAST_EVENT_UPLOAD_TIME, System.currentTimeMillis());
                    }
                }

                // 3.2Delete upload log archive
                if (!eventLogFileZip.delete()) {
                    LogReporter.warn("UploadRunnable", "old event log zip file delete failed");
                }
            } catch (Exception e) {
                LogReporter.errorWithStack("UploadRunnable", e);
                if (eventLogFileZip != null) {
                    if (!eventLogFileZip.delete()) {
                        LogReporter.warn("UploadRunnable", "old event log zip file delete failed after exception:");
                    }
                }
            }
        }
    }
}
