/*
 * Asks the log filter content provider whether an event's tag has at least one row under its
 * log_tag path, and answers true only then.
 */
package app.logfilter;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.dradenix.statistics.EventEntity;

import app.util.text.TextFormatter;

public class EventTagFilter {

    public final Context context;

    public EventTagFilter(final Context context) {
        this.context = context;
    }

    public boolean isTagListed(EventEntity eventEntity) {
        // Events without a tag, or with an empty tag name, are never looked up and count as not
        // listed.
        if (eventEntity.mEventTag != null && !TextUtils.isEmpty(eventEntity.mEventTag.name())) {
            Uri uri = Uri.parse(TextFormatter.createBuilder("content://").append(context.getPackageName())
                    .append(".mjlog.filter").append("/").append("log_tag").toString());

            // The tag name is lowercased before matching, and the cursor is closed on both
            // outcomes.
            Cursor cursor = context.getContentResolver().query(uri, null, "tag = ?", new String[]{
                    eventEntity.mEventTag.name().toLowerCase()
            }, null);

            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    cursor.close();
                    return true;
                }

                cursor.close();
            }
        }

        return false;
    }
}
