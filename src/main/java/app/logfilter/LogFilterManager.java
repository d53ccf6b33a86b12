/*
 * Decides per event whether it passes the log filters, sending HTTP start and update events to the
 * url filter and all others to the tag filter.
 */
package app.logfilter;

import com.dradenix.statistics.EVENT_TAG_INTERNAL;
import com.dradenix.statistics.EventEntity;
import com.dradenix.statistics.fliter.LogConfigPreferences;
import com.dradenix.tool.AppDelegate;

import app.log.LogReporter;

public class LogFilterManager {
    /**
     * Built at class load, so both filters bind to the application context available then.
     */
    public static final LogFilterManager INSTANCE = new LogFilterManager();

    public final HttpUrlFilter urlFilter = new HttpUrlFilter(AppDelegate.getAppContext());
    public final EventTagFilter tagFilter = new EventTagFilter(AppDelegate.getAppContext());

    public boolean isFiltered(EventEntity eventEntity) {
        try {
            if (!EVENT_TAG_INTERNAL.HTTP_UPDATE.equals(eventEntity.mEventTag)
                    && !EVENT_TAG_INTERNAL.HTTP_START.equals(eventEntity.mEventTag)) {
                LogConfigPreferences preferences = new LogConfigPreferences(AppDelegate.getAppContext());
                long dotId = preferences.getLong(LogConfigPreferences.Key.DOT_ID, -1L);
                // Without a stored dot id (the -1 default) the tag is not looked up and false is
                // returned. Any exception is logged and also yields false.
                return -1L != dotId &&  (tagFilter.isTagListed(eventEntity));
            } else {
                return urlFilter.isUrlFiltered(eventEntity);
            }
        } catch (Exception ex) {
            LogReporter.errorWithStack("LogFilterManager", ex);
            return false;
        }
    }

}
