/*
 * Creates the local SQLite database holding two filter tables, each pairing a dot_id with a url or
 * a tag.
 */
package app.logfilter;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class LogFilterDatabase extends SQLiteOpenHelper {

    public LogFilterDatabase(final Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // IF NOT EXISTS makes a repeated create a no-op.
        db.execSQL("CREATE TABLE IF NOT EXISTS http_url_white_list(dot_id INTEGER, url TEXT)");

        db.execSQL("CREATE TABLE IF NOT EXISTS event_tag_list(dot_id INTEGER, tag TEXT)");
    }

    /**
     * Left empty, so raising DATABASE_VERSION keeps existing tables unchanged.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }


    private static final String DATABASE_NAME = "moji_log_filter";
    public static final int DATABASE_VERSION = 1;
}
