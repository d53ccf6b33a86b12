/*
 * Opens the playlist database only when Holder is first touched. The JVM initialises Holder's
 * static field exactly once on first access, even with several threads. That step builds the
 * OpenHelper, opens a writable database, wraps it as a greenDAO StandardDatabase, and keeps the
 * session's MusicDao.
 */
package app.music.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dradenix.mjmusicplaymodule.storage.db.greendao.MusicDao;
import com.dradenix.tool.AppDelegate;

import app.music.dao.helper.MusicDaoSession;

import org.greenrobot.greendao.database.StandardDatabase;

/**
 * 播放列表数据库。The DAO is opened on first use, so AppDelegate must hold the application
 * context by then.
 */
public class MusicDaoHolder {

    public static final String DB_NAME = "music_play.db";

    public static class Holder {
        /**
         * getWritableDatabase runs onCreate on the first open of the file. If this initialisation
         * throws, Holder stays unusable for the rest of the process: the first access gets
         * ExceptionInInitializerError and later ones get NoClassDefFoundError.
         */
        public static MusicDao musicDao = new MusicDaoSession(new StandardDatabase(
                new OpenHelper(AppDelegate.getAppContext()).getWritableDatabase())).musicDao;
    }

    public static class OpenHelper extends SQLiteOpenHelper {
        /**
         * SQLiteOpenHelper compares this number with the version stored in the file to choose
         * between onCreate and onUpgrade.
         */
        public static final int SCHEMA_VERSION = 1;

        public OpenHelper(Context context) {
            super(context, DB_NAME, null, SCHEMA_VERSION);
        }

        /**
         * Column names and types must match what MusicDao reads and writes. Otherwise its queries
         * fail at run time.
         */
        @Override
        public void onCreate(SQLiteDatabase db) {
            // Columns in the order of MusicDao.Properties.
            db.execSQL("CREATE TABLE IF NOT EXISTS \"" + MusicDao.TABLENAME + "\" ("
                    + "\"id\" INTEGER PRIMARY KEY AUTOINCREMENT ,"
                    + "\"type\" INTEGER NOT NULL ,"
                    + "\"songId\" TEXT,"
                    + "\"title\" TEXT,"
                    + "\"artist\" TEXT,"
                    + "\"album\" TEXT,"
                    + "\"albumId\" TEXT,"
                    + "\"coverPath\" TEXT,"
                    + "\"duration\" INTEGER NOT NULL ,"
                    + "\"path\" TEXT,"
                    + "\"fileName\" TEXT,"
                    + "\"fileSize\" INTEGER NOT NULL ,"
                    + "\"secret\" TEXT);");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
