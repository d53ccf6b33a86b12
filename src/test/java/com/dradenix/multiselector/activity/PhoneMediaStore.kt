/*
 * Backs a ContentProvider with an in-memory SQLite table so that code reading MediaStore images
 * runs under Robolectric. Rows come in through insert, usually built by photo, and go out through
 * either query overload; getType and openFile read one column of the row named by the uri's id
 * through row. The database exists only as long as this provider instance, so each test that
 * registers a new provider starts with an empty table.
 */
package com.dradenix.multiselector.activity

import android.content.ContentProvider
import android.content.ContentResolver
import android.content.ContentUris
import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.net.Uri
import android.os.Bundle
import android.os.CancellationSignal
import android.os.ParcelFileDescriptor
import android.provider.MediaStore
import java.io.File

/**
 * The phone's MediaStore for tests: the images table in SQLite, behind the "media" authority, taking
 * inserts and queries as the media provider does (selection, sort order, and the page given by
 * QUERY_ARG_LIMIT and QUERY_ARG_OFFSET). Register it with
 * `Robolectric.buildContentProvider(PhoneMediaStore::class.java).create(MediaStore.AUTHORITY)`.
 */
class PhoneMediaStore : ContentProvider() {
    /**
     * Assigned in onCreate. Every other method assumes onCreate has run, which Robolectric's
     * create call ensures.
     */
    private lateinit var db: SQLiteDatabase

    override fun onCreate(): Boolean {
        // create(null) opens an in-memory database with no cursor factory, so nothing is written
        // to disk.
        db = SQLiteDatabase.create(null)
        // The column names equal the MediaStore constants that photo fills, so projections and
        // selections from the code under test resolve. photo never sets datetaken or is_pending,
        // so those stay NULL.
        db.execSQL(
            "CREATE TABLE images (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT, _display_name TEXT, " +
                "mime_type TEXT, _size INTEGER, bucket_id TEXT, bucket_display_name TEXT, " +
                "date_added INTEGER, date_modified INTEGER, title TEXT, datetaken INTEGER, is_pending INTEGER)"
        )
        return true
    }

    /** A row inserted without a file gets one, as the media provider gives new images theirs. */
    override fun insert(uri: Uri, values: ContentValues?): Uri {
        // Copying the values leaves the caller's ContentValues unchanged when a _data path is
        // added.
        val row = ContentValues(values)
        if (!row.containsKey(MediaStore.Images.Media.DATA)) {
            // The temp file really exists, so openFile on such a row opens an empty file instead
            // of failing.
            row.put(MediaStore.Images.Media.DATA, File.createTempFile("IMG_", ".jpg", context!!.cacheDir).path)
        }
        // insertOrThrow returns the new rowid, which is appended to the given uri. The second
        // insert into a fresh table yields the images uri ending in /2.
        return ContentUris.withAppendedId(uri, db.insertOrThrow("images", null, row))
    }

    /**
     * Every query reads the images table whatever the uri says. The Bundle form carries selection,
     * sort order and paging as query arguments.
     */
    override fun query(uri: Uri, projection: Array<String>?, queryArgs: Bundle?, cancellationSignal: CancellationSignal?): Cursor {
        val args = queryArgs ?: Bundle()
        // -1 means the caller gave no limit.
        val limit = args.getInt(ContentResolver.QUERY_ARG_LIMIT, -1)
        val offset = args.getInt(ContentResolver.QUERY_ARG_OFFSET, 0)
        // SQLite's limit string is "offset, count": limit 50 with offset 100 gives "100, 50", rows
        // 101 to 150. The offset is used only when a limit was given.
        return db.query(
            false, "images", projection,
            args.getString(ContentResolver.QUERY_ARG_SQL_SELECTION),
            args.getStringArray(ContentResolver.QUERY_ARG_SQL_SELECTION_ARGS),
            null, null,
            args.getString(ContentResolver.QUERY_ARG_SQL_SORT_ORDER),
            if (limit >= 0) "$offset, $limit" else null
        )
    }

    /**
     * The older overload takes no paging, so all matching rows come back.
     */
    override fun query(uri: Uri, projection: Array<String>?, selection: String?, selectionArgs: Array<String>?, sortOrder: String?): Cursor =
        db.query("images", projection, selection, selectionArgs, null, null, sortOrder)

    /**
     * Returns null when no row has the uri's id.
     */
    override fun getType(uri: Uri): String? = row(uri, MediaStore.Images.Media.MIME_TYPE)

    /** An image's bytes are its file's (the row's _data), as on a phone. */
    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor =
        ParcelFileDescriptor.open(File(row(uri, MediaStore.Images.Media.DATA)!!), ParcelFileDescriptor.parseMode(mode))

    /**
     * parseId reads the id from the uri's last path segment, and use closes the cursor after the
     * single read.
     */
    private fun row(uri: Uri, column: String): String? =
        db.query("images", arrayOf(column), "_id = ?", arrayOf(ContentUris.parseId(uri).toString()), null, null, null)
            .use { if (it.moveToFirst()) it.getString(0) else null }

    /**
     * The uri is ignored here, so the selection alone picks which rows change.
     */
    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<String>?): Int =
        db.update("images", values, selection, selectionArgs)

    /**
     * The uri is ignored, so a null selection deletes every row.
     */
    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?): Int =
        db.delete("images", selection, selectionArgs)

    companion object {
        /** The row of a photo as the camera saves it. */
        fun photo(path: String, mimeType: String, bucket: String, modifiedSeconds: Long) = ContentValues().apply {
            // The full path serves as _data, so openFile on such a row opens that path.
            put(MediaStore.Images.Media.DATA, path)
            put(MediaStore.Images.Media.DISPLAY_NAME, path.substringAfterLast('/'))
            put(MediaStore.Images.Media.MIME_TYPE, mimeType)
            put(MediaStore.Images.Media.SIZE, 120_000)
            // The bucket id is the hash of the parent directory, so two files in
            // /sdcard/DCIM/Camera share one id and form one folder.
            put(MediaStore.Images.Media.BUCKET_ID, path.substringBeforeLast('/').hashCode().toString())
            put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, bucket)
            // Both dates are set to the same seconds value, so ordering by either column gives the
            // same result.
            put(MediaStore.Images.Media.DATE_ADDED, modifiedSeconds)
            put(MediaStore.Images.Media.DATE_MODIFIED, modifiedSeconds)
        }
    }
}
