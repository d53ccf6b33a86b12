/*
 * Collects event log strings in a static in-memory cache and flushes them in batches through
 * writeFile from the EventLogWriter base. register installs this singleton as the IEventWrite
 * implementation through ApiConfig, so onEvent is the entry point. Entries that arrive before
 * events are ready are parked in a second list and replayed through onEvent once
 * onRegisterDone(true) is called. Both caches are Vectors, and compound steps lock on the vector
 * itself so that check, copy and clear happen together.
 */
package com.dradenix.statistics;

import com.dradenix.iapi.notify.INotifyAPI;
import com.dradenix.preferences.ActivityLifePrefer;
import com.dradenix.tool.AppDelegate;

import app.api.ApiConfig;
import app.api.annotation.RemoteMethod;
import app.eventlog.EventLogWriter;
import app.eventlog2.LogEntry;
import app.log.LogReporter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class EventWriterImpl extends EventLogWriter implements IEventWrite {

    /**
     * Pending event strings not yet written, shared across threads and also exposed through
     * getCache.
     */
    private static final Vector<String> EventCache = new Vector<>();
    /**
     * LogEntry objects parked by beforeEventReady until a successful registration replays them.
     */
    private static final Vector<LogEntry> sInvalidEntities = new Vector<>();
    private ActivityLifePrefer mPrefer;

    private EventWriterImpl() {
    }

    public static EventWriterImpl getInstance() {
        return SingletonHolder.instance;
    }

    private ActivityLifePrefer getPrefer() {
        if (mPrefer == null) {
            mPrefer = ActivityLifePrefer.getInstance();
        }
        return mPrefer;
    }

    /**
     * Starts the notify API if one is available and only logs any failure, so the IEventWrite
     * registration below still happens.
     */
    public static void register() {
        try {
            INotifyAPI notifyAPI = ApiConfig.getLocal(INotifyAPI.class);
            if (notifyAPI != null) {
                notifyAPI.startNotify();
            }
        } catch (Throwable e) {
            LogReporter.errorWithStack("StartNotify", e);
        }

        ApiConfig.registerOrQueue(IEventWrite.class, getInstance());
    }

    @Override
    @RemoteMethod
    public void onEvent(final String eventLog) {
        synchronized (EventCache) {
            EventCache.add(eventLog);
        }
        if (checkShouldWriteFile()) {
            final List<String> eventsList = new ArrayList<>();
            synchronized (EventCache) {
                // Checked again under the lock because another thread may have flushed the cache
                // since the first check.
                if (checkShouldWriteFile()) {
                    eventsList.addAll(EventCache);
                    EventCache.clear();
                }
            }
            if (!eventsList.isEmpty()) {
                // On failure the batch is appended back to the cache so it is retried with a later
                // event, after any events added meanwhile.
                final boolean success = writeFile(eventsList);
                if (!success && !eventsList.isEmpty()) {
                    synchronized (EventCache) {
                        EventCache.addAll(eventsList);
                        eventsList.clear();
                    }
                }
            }
        }
    }

    @Override
    public void beforeEventReady(LogEntry entry) {
        synchronized (sInvalidEntities) {
            sInvalidEntities.add(entry);
        }
    }

    /**
     * Does nothing on failure, so parked entries wait for a later successful call; on success it
     * snapshots and clears them under the lock, then replays the non-null ones outside it.
     */
    public void onRegisterDone(boolean success) {
        if (success) {
            List<LogEntry> events = null;
            synchronized (sInvalidEntities) {
                if (!sInvalidEntities.isEmpty()) {
                    events = new ArrayList<>(sInvalidEntities);
                    sInvalidEntities.clear();
                }
            }
            if (events != null && !events.isEmpty()) {
                for (LogEntry entity : events) {
                    if (entity != null && entity.eventEntity != null) {
                        final String eventLogStr = entity.toString();
                        onEvent(eventLogStr);
                        LogReporter.info("EventServerHelper", eventLogStr);
                    }
                }
            }
        }
    }

    @Override
    public Vector<LogEntry> getInvalidEntities() {
        return sInvalidEntities;
    }

    /**
     * The event log path and the upload path are both the app cache directory.
     */
    @Override
    public String getEventLogPath() {
        File cacheDir = AppDelegate.getAppContext().getCacheDir();
        return cacheDir.getAbsolutePath();
    }

    @Override
    public String getUploadEventLogPath() {
        File cacheDir = AppDelegate.getAppContext().getCacheDir();
        return cacheDir.getAbsolutePath();
    }

    @Override
    public Vector<String> getCache() {
        return EventCache;
    }

    // While more activities have started than stopped, write only once over 40 events are cached
    @Override
    public boolean checkShouldWriteFile() {
        synchronized (EventCache) {
            int startCount = getPrefer().getStartCount();
            int stopCount = getPrefer().getStopCount();
            // E.g. with 3 starts and 2 stops, a cache of 41 triggers a write but 40 does not; once
            // starts no longer exceed stops, every event flushes.
            if (startCount > stopCount) {
                return EventCache.size() > 40;
            }
            return true;
        }
    }

    public static final class SingletonHolder {

        public static final EventWriterImpl instance = new EventWriterImpl();

    }

}
