/*
 * Exposes one SQLite table, datause, of per-request network records (URL, method, network type,
 * request and response lengths, HTTP code, version, timestamp) through a content provider.
 * onCreate must run first: it builds the authority from the package name and registers a
 * collection path and a numeric item path, which every other URI method switches on. Each method
 * reaches the database through getDatabase, which opens it lazily through the nested helper.
 * Inserts, deletes and updates notify the content resolver so observers of the URI can refresh.
 * The helper wipes and recreates the table on any version change.
 */
package com.dradenix.statistics.datause;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

import app.datausage.DataUsageContract;
import app.log.LogReporter;

/**
 * Provides access to a database of data usage records.
 */
public class DataUsageProvider extends ContentProvider
{
	/**
	 * Overwritten in onCreate with the package name followed by ".statistics.datause", so only the
	 * derived value is ever registered with the matcher.
	 */
	public String authority = "com.dradenix.mjweather.statistics.datause";
    public UriMatcher uriMatcher;
    /**
     * Codes the matcher returns: 1 for the whole table (path datause), 2 for one row (path
     * datause/<number>).
     */
    private static final int DATA_USAGES = 1;
    private static final int DATA_USAGE_ITEM = 2;
    
	/**
	 * Volatile so the double-checked null test in getDatabase sees a fully assigned reference
	 * written by another thread.
	 */
	public volatile SQLiteDatabase database;
    
    public SQLiteDatabase getDatabase() 
    {
    	// Ensure that the database is initialized before returning it
        if (database == null)
        {
            // The second null check inside the lock stops two threads that both saw null from each
            // opening a helper.
            synchronized(this)
            {
                if (database == null)
                { 
                    database = new DatabaseHelper(getContext()).getWritableDatabase();
                }
            }
        }
        return database;
    }
    
    /**
     * Inserts all rows in one transaction and returns how many got a row id; for example, three
     * values with two successful inserts commits both and returns 2. Only the collection URI is
     * accepted.
     */
    public int bulkInsert(Uri uri, ContentValues[] values) 
    {
        switch (uriMatcher.match(uri)) 
        {
            case DataUsageProvider.DATA_USAGES:
                // allows for multiple rows in a single request
                int numInserted = 0;
                getDatabase().beginTransaction();
                try
                {
                    for (ContentValues cv : values) 
                    {
                        long newId = getDatabase().insert("datause", null, cv);
                        if (newId >= 0) 
                        {
                            numInserted++;
                        }
                    }
                    // If every insert returned -1, the transaction is never marked successful and
                    // endTransaction rolls it back.
                    if (numInserted > 0) 
                    {
                        getDatabase().setTransactionSuccessful();
                    }
                }
                catch (Exception e) 
                {
                    // The exception is logged rather than rethrown; setTransactionSuccessful was
                    // not reached, so endTransaction rolls the batch back.
                    LogReporter.errorWithStack("DataUsageProvider", e);
                }
                finally
                {
                    getDatabase().endTransaction();
                }
                // Observers are notified even when nothing was inserted.
                getContext().getContentResolver().notifyChange(uri, null);
                return numInserted;
            default:
                throw new IllegalArgumentException("Unknown URL");
        }
    }
    
    /**
     * Deletes by the caller's selection for the collection URI, or by id for an item URI; an
     * unmatched URI deletes nothing, returns 0 and still notifies.
     */
    public int delete(Uri uri, String selection, String[] selectionArgs)
    {
        int count = 0;
        String rowId;
        switch (uriMatcher.match(uri))
        {
	        case DATA_USAGES:
	        	count = getDatabase().delete("datause", selection, selectionArgs);
                break;
	        case DATA_USAGE_ITEM:
	            // The path segments of datause/7 are [datause, 7], so index 1 is the row id.
	            rowId = uri.getPathSegments().get(1);
	            // The caller's selection is parenthesised and ANDed with the id, e.g. "_id=7 AND
	            // (url=?)", so it can only narrow the match.
	            String where = TextUtils.isEmpty(selection) ? "_id=" + rowId
	                     : "_id=" + rowId + " AND (" + selection + ")";
	            count = getDatabase().delete("datause", where, selectionArgs);
	            break;
	        default:
	            break;
        }
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    /**
     * Returns a directory MIME type for the table URI and an item type for a row URI; any other
     * URI throws.
     */
    public String getType(Uri uri)
    {
        switch (uriMatcher.match(uri)) 
        {
	        case DATA_USAGES:
	            return "vnd.android.cursor.dir/datauses";
	        case DATA_USAGE_ITEM:
	            return "vnd.android.cursor.item/datause";
	        default:
	            throw new IllegalArgumentException("Unknown URL");
        }
    }

    /**
     * Accepts only the collection URI, and a failed insert (row id -1) throws SQLException instead
     * of returning a URI. The returned URI appends the new id to the contract's content URI, and
     * that row URI is the one notified.
     */
    public Uri insert(Uri uri, ContentValues values)
    {
    	if (uriMatcher.match(uri) != DataUsageProvider.DATA_USAGES) 
    	{
            throw new IllegalArgumentException("Unknown URL");
        }
    	long rowId = getDatabase().insert("datause", null, values);
    	if (rowId < 0)
    	{
    		throw new SQLException("Failed to insert row into " + uri);
    	}
        Uri newUri = ContentUris.withAppendedId(DataUsageContract.getContentUri(getContext()), rowId);
        getContext().getContentResolver().notifyChange(newUri, null);
        return newUri;
    }

    /**
     * Must complete before any query or write, since uriMatcher stays null until here.
     */
    public boolean onCreate()
    {
        authority = getContext().getPackageName() + ".statistics.datause";
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);   
        uriMatcher.addURI(authority, "datause", DataUsageProvider.DATA_USAGES);
        uriMatcher.addURI(authority, "datause/#", DataUsageProvider.DATA_USAGE_ITEM);
        return true;
    }

    /**
     * For a row URI the id from the path is added with appendWhere, which SQLiteQueryBuilder ANDs
     * with the caller's selection; e.g. datause/42 with selection "httpCode=?" reads only the row
     * with _id 42, and only if its httpCode matches.
     */
    public Cursor query(Uri uri, String[] projection,
            String selection, String[] selectionArgs, String sortOrder)
    {
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        switch (uriMatcher.match(uri)) 
        {
	        case DATA_USAGES:
	            qb.setTables("datause");
	            break;
	        case DATA_USAGE_ITEM:
	        	qb.setTables("datause");
	        	qb.appendWhere("_id=");
	            qb.appendWhere(uri.getPathSegments().get(1));
	            break;
	        default:
	            throw new IllegalArgumentException("Unknown URL " + uri);
        }
        SQLiteDatabase db = getDatabase();
        Cursor c = qb.query(db, projection, selection, selectionArgs, null, null,
            sortOrder);
        if (c == null)
        {
        	LogReporter.debug("DataUsageProvider", "DataUsageProvider.query: failed");
        } else
        {
            // Registering the request URI lets the cursor learn of changes when a write calls
            // notifyChange on that URI.
            c.setNotificationUri(getContext().getContentResolver(), uri);
        }
        return c;
    }

    /**
     * Only single rows can be updated; the collection URI throws. The id is parsed as a long, so a
     * digit string too long for a long throws NumberFormatException even though the matcher's #
     * accepted it.
     */
    public int update(Uri uri, ContentValues values, String selection,
            String[] selectionArgs) 
    {
        int count = 0;
        switch (uriMatcher.match(uri)) 
        {
	        case DataUsageProvider.DATA_USAGE_ITEM:
	            String datauseId = uri.getPathSegments().get(1);
	            String where = "_id=" + Long.parseLong(datauseId);
	            count = getDatabase().update("datause", values, where, null);
	            break;
	        default:
	            throw new UnsupportedOperationException("Cannot update Uri: " + uri);
        }
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }
    
    /**
     * Owns the schema of datause.db at version 2; the CREATE TABLE text appears in onCreate,
     * onDowngrade and onUpgrade and must stay identical in all three.
     */
    public static class DatabaseHelper extends SQLiteOpenHelper
    {
        private static final String DATABASE_NAME = "datause.db";
        private static final int DATABASE_VERSION = 2;
        
        public DatabaseHelper(Context context)
        {
            super(context, DatabaseHelper.DATABASE_NAME, null, DatabaseHelper.DATABASE_VERSION);
        }
        
        @Override
        public void onCreate(SQLiteDatabase db)
        {
            db.execSQL("CREATE TABLE datause (_id INTEGER PRIMARY KEY,url TEXT, method TEXT, netType TEXT, requestLength NUMERIC, responseLength NUMERIC, httpCode NUMERIC, version TEXT, timestamp NUMERIC);");
        }
        
        @Override
        public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion)
        {
        	LogReporter.info("DataUsageProvider", "Downgrading datause database from version "
                      + oldVersion + " to " + newVersion
                      + ", which will destroy all old data");
        	// Any version change, up or down, drops the table and recreates it empty, so stored
        	// records are lost.
        	db.execSQL("DROP TABLE IF EXISTS datause");
        	db.execSQL("CREATE TABLE datause (_id INTEGER PRIMARY KEY,url TEXT, method TEXT, netType TEXT, requestLength NUMERIC, responseLength NUMERIC, httpCode NUMERIC, version TEXT, timestamp NUMERIC);");
        }
        
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
        {
        	LogReporter.info("DataUsageProvider", "Upgrading datause database from version "
                    + oldVersion + " to " + newVersion
                    + ", which will destroy all old data");
        	db.execSQL("DROP TABLE IF EXISTS datause");
        	db.execSQL("CREATE TABLE datause (_id INTEGER PRIMARY KEY,url TEXT, method TEXT, netType TEXT, requestLength NUMERIC, responseLength NUMERIC, httpCode NUMERIC, version TEXT, timestamp NUMERIC);");
        }
    }
}
