/*
 * Checks an HTTP event's server parameter against the url rows of the log filter content provider,
 * reached at the http_url path under the package's .mjlog.filter authority.
 */
package app.logfilter;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.dradenix.statistics.EventEntity;

import app.util.text.TextFormatter;

public class HttpUrlFilter {
    public final Context context;

    public HttpUrlFilter(final Context context) {
        this.context = context;
    }

    /**
     * Returns false only when the event's server parameter is present as a url row. No parameter,
     * or no match, means the event is filtered out.
     */
    public boolean isUrlFiltered(EventEntity eventEntity) {
        // A missing params object or an empty server parameter skips the query and falls through
        // to true.
        if (eventEntity.mEventParams != null
                && !TextUtils.isEmpty(eventEntity.mEventParams.getServerParam())) {
            Uri uri = Uri.parse(TextFormatter.createBuilder("content://").append(context.getPackageName())
                    .append(".mjlog.filter").append("/").append("http_url").toString());

            // Unlike the tag lookup, the parameter is matched as passed, without lowercasing; the
            // cursor is closed whether or not rows came back.
            Cursor cursor = context.getContentResolver().query(uri, null, "url = ?", new String[]{
                    eventEntity.mEventParams.getServerParam()
            }, null);

            if (cursor != null && cursor.getCount() > 0) {
                cursor.close();
                return false;
            } else {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }

        return true;
    }
}
