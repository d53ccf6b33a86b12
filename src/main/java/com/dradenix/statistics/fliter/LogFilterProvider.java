/*
 * Exposes two SQLite tables from LogFilterDatabase through a content provider: an HTTP URL white
 * list under path http_url and an event tag list under path log_tag, both beneath the package name
 * plus ".mjlog.filter". onCreate registers those paths on the shared static matcher, and each
 * operation switches on the match to pick the table. The database opens lazily in getDatabase and
 * is closed in shutdown. Insert, delete and query act on whole-table URIs with the caller's
 * selection, while update changes nothing and returns 0.
 */
package com.dradenix.statistics.fliter;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import app.logfilter.LogFilterDatabase;

public class LogFilterProvider extends ContentProvider {
	public volatile SQLiteDatabase database;
	public static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
	private static final int HTTP_URL = 100;
	private static final int LOG_TAG = 101;
	public String authority;

	public final SQLiteDatabase getDatabase() {
		// Ensure that the database is initialized before returning it
		if (database == null) {
			// Locks on the class rather than the instance and rechecks null inside, so only one
			// thread opens the database.
			synchronized (LogFilterProvider.class) {
				if (database == null) {
					database = new LogFilterDatabase(getContext()).getWritableDatabase();
				}
			}
		}
		return database;
	}

	@Override
	public void shutdown() {
		super.shutdown();
		// Skips closing when no operation ever opened the database.
		if (database != null) {
			database.close();
		}
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		// Any database error is printed and reported as 0 rows deleted, the same result as an
		// unmatched URI.
		try {
			switch (uriMatcher.match(uri)) {
				case HTTP_URL:
					return getDatabase().delete("http_url_white_list", selection, selectionArgs);
				case LOG_TAG:
					return getDatabase().delete("event_tag_list", selection, selectionArgs);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	@Override
	public String getType(Uri uri) {
		switch (uriMatcher.match(uri)) {
			case HTTP_URL:
				return ContentResolver.CURSOR_DIR_BASE_TYPE + "/http_urls";
			case LOG_TAG:
				return ContentResolver.CURSOR_DIR_BASE_TYPE + "/log_tags";
			default:
				return null;
		}
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		long id;
		Uri resultUri = null;
		switch (uriMatcher.match(uri)) {
			case HTTP_URL:
				// "dot_id" is the null-column hack: empty ContentValues still insert a row, with
				// dot_id set to NULL.
				id = getDatabase().insert("http_url_white_list", "dot_id", values);
				resultUri = ContentUris.withAppendedId(
						Uri.parse("content://" + authority + "/" + "http_url"), id);
				getContext().getContentResolver().notifyChange(resultUri, null);
				break;
			case LOG_TAG:
				id = getDatabase().insert("event_tag_list", "dot_id", values);
				resultUri = ContentUris.withAppendedId(
						Uri.parse("content://" + authority + "/" + "log_tag"), id);
				getContext().getContentResolver().notifyChange(resultUri, null);
				break;
		}
		// Stays null when the URI matched neither path.
		return resultUri;
	}

	@Override
	public boolean onCreate() {
		authority = getContext().getPackageName() + ".mjlog.filter";
		uriMatcher.addURI(authority, "http_url", HTTP_URL);
		uriMatcher.addURI(authority, "log_tag", LOG_TAG);
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		switch (uriMatcher.match(uri)) {
			case HTTP_URL:
				//http 表
				return getDatabase().query(
						"http_url_white_list", projection, selection, selectionArgs, null, null, null);
			case LOG_TAG:
				//event
				return getDatabase().query("event_tag_list", projection, selection, selectionArgs, null, null, null);
			default:
				return null;
		}
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}

}
