/*
 * Pages MediaStore images into a growing list of folders for the gallery. loadPage captures the
 * ContentResolver, runs query on an IO thread, and gets back plain Row objects. On the main thread
 * it merges those rows into the shared folders list through addRows, then hands the callback a
 * copy of that list. Since folders is only read and written in onPostExecute, the folders state
 * needs no locking.
 */
package app.media;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.dradenix.camera.R;
import com.dradenix.multiselector.bean.ImageFolder;
import com.dradenix.multiselector.bean.ImageItem;
import com.dradenix.tool.thread.ThreadPriority;
import com.dradenix.tool.thread.ThreadType;
import com.dradenix.tool.thread.task.MJAsyncTask;

import app.log.LogReporter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Loads the phone's images from MediaStore for the gallery grid, newest first, one page per
 * {@link #loadPage(int)} call. The pages add up: each callback hands over every folder loaded so
 * far, folder 0 being "all images" and the others one per MediaStore bucket, in the order their
 * first image came. The query runs on an IO thread; the callback comes on the main thread, and not
 * at all once the activity is finishing.
 */
public class ImageFolderLoader {

    /**
     * Page n covers rows from 300 × n through 300 × n + 299 of the sorted result.
     */
    public static final int PAGE_SIZE = 300;

    /** The image types that the grid and the preview can show. */
    public static final String[] MIME_TYPES = {
            "image/jpeg", "image/png", "image/gif", "image/bmp", "image/webp"
    };

    public interface ImagesLoadedCallback {
        void onImagesLoaded(List<ImageFolder> folders);
    }

    public final Activity activity;
    public final ImagesLoadedCallback callback;
    /** Every folder loaded so far; touched on the main thread only. */
    public final List<ImageFolder> folders = new ArrayList<>();

    public ImageFolderLoader(Activity activity, ImagesLoadedCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    /**
     * Each call starts its own task. Callers pass 0 for the first page and count up from there.
     */
    public void loadPage(final int page) {
        // The resolver is taken on the calling thread, so the background code never touches the
        // activity.
        final ContentResolver resolver = activity.getContentResolver();
        new MJAsyncTask<Void, Void, List<Row>>(ThreadPriority.NORMAL) {
            @Override
            public List<Row> doInBackground(Void... params) {
                return query(resolver, page);
            }

            @Override
            public void onPostExecute(List<Row> rows) {
                // Once the activity is finishing or destroyed, the rows are dropped. In that case
                // folders stays unchanged and the callback is not called.
                if (activity.isFinishing() || activity.isDestroyed()) {
                    return;
                }
                addRows(rows);
                // The callback gets a new list, so adding to or removing from it leaves folders
                // intact. The ImageFolder objects inside are still shared, though.
                callback.onImagesLoaded(new ArrayList<>(folders));
            }
        }.execute(ThreadType.IO_THREAD);
    }

    /** One image row of MediaStore, with the bucket it is in. */
    public static class Row {
        public ImageItem item;
        public String bucketId;
        public String bucketName;
    }

    /**
     * Reads one page of images, newest first. From API 30 MediaStore takes the page through the
     * query arguments and refuses a LIMIT in the sort order; before that the sort order carries it.
     */
    public static List<Row> query(ContentResolver resolver, int page) {
        List<Row> rows = new ArrayList<>();
        Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String[] projection = {
                MediaStore.Images.Media._ID,
                MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.BUCKET_ID,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
        };
        // This builds "mime_type IN (?,?,?,?,?)" with one placeholder per MIME_TYPES entry.
        // MIME_TYPES itself is passed as the selection arguments, so the two counts always match.
        StringBuilder selection = new StringBuilder(MediaStore.Images.Media.MIME_TYPE).append(" IN (");
        for (int i = 0; i < MIME_TYPES.length; i++) {
            selection.append(i == 0 ? "?" : ",?");
        }
        selection.append(")");
        // _ID breaks ties between images with the same DATE_MODIFIED. This keeps the row order,
        // and so each page boundary, the same between calls.
        String sortOrder = MediaStore.Images.Media.DATE_MODIFIED + " DESC, " + MediaStore.Images.Media._ID + " DESC";
        // A negative page is treated as page 0. Page 2, for example, starts at offset 600.
        int offset = Math.max(page, 0) * PAGE_SIZE;
        Cursor cursor = null;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                Bundle args = new Bundle();
                args.putString(ContentResolver.QUERY_ARG_SQL_SELECTION, selection.toString());
                args.putStringArray(ContentResolver.QUERY_ARG_SQL_SELECTION_ARGS, MIME_TYPES);
                args.putString(ContentResolver.QUERY_ARG_SQL_SORT_ORDER, sortOrder);
                args.putInt(ContentResolver.QUERY_ARG_LIMIT, PAGE_SIZE);
                args.putInt(ContentResolver.QUERY_ARG_OFFSET, offset);
                cursor = resolver.query(uri, projection, args, null);
            } else {
                cursor = resolver.query(uri, projection, selection.toString(), MIME_TYPES,
                        sortOrder + " LIMIT " + PAGE_SIZE + " OFFSET " + offset);
            }
            // A null cursor yields an empty list, which addRows ignores.
            if (cursor == null) {
                return rows;
            }
            // Only _ID must exist, and if it is missing the exception is caught below. The other
            // columns may be absent, giving index -1 and a null value for each row.
            int idColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID);
            int dataColumn = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            int bucketIdColumn = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_ID);
            int bucketNameColumn = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
            while (cursor.moveToNext()) {
                long id = cursor.getLong(idColumn);
                String data = dataColumn >= 0 ? cursor.getString(dataColumn) : null;
                ImageItem item = new ImageItem();
                // From API 29 files are reached through their content uri; before, through the path.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q || TextUtils.isEmpty(data)) {
                    // The path then holds the uri text, so path is never empty for these items.
                    item.uri = ContentUris.withAppendedId(uri, id);
                    item.path = item.uri.toString();
                } else {
                    item.path = data;
                }
                Row row = new Row();
                row.item = item;
                row.bucketId = bucketIdColumn >= 0 ? cursor.getString(bucketIdColumn) : null;
                row.bucketName = bucketNameColumn >= 0 ? cursor.getString(bucketNameColumn) : null;
                // Without a bucket name, the parent directory of DATA is used instead. For
                // example, "/sdcard/DCIM/Camera/a.jpg" gives "Camera".
                if (TextUtils.isEmpty(row.bucketName) && !TextUtils.isEmpty(data)) {
                    File parent = new File(data).getParentFile();
                    row.bucketName = parent == null ? null : parent.getName();
                }
                // When the bucket id is missing, it falls back to the name. Images with the same
                // fallback name then share one folder.
                if (TextUtils.isEmpty(row.bucketId)) {
                    row.bucketId = row.bucketName;
                }
                rows.add(row);
            }
        } catch (Exception e) {
            LogReporter.errorWithStack("ImageFolderLoader", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return rows;
    }

    /** Adds a page to "all images" and to the folder of each image's bucket. */
    public void addRows(List<Row> rows) {
        // An empty page changes nothing. If it is the first page, the callback receives an empty
        // list.
        if (rows.isEmpty()) {
            return;
        }
        // "all images" is created on the first non-empty page. Its path "/" is never compared with
        // bucket ids, because the search below starts at index 1.
        if (folders.isEmpty()) {
            ImageFolder all = new ImageFolder();
            all.name = activity.getString(R.string.all_images);
            all.path = "/";
            all.images = new ArrayList<>();
            folders.add(all);
        }
        ImageFolder all = folders.get(0);
        for (Row row : rows) {
            // An item already present, as judged by ImageItem's equals, is skipped entirely, both
            // here and for its bucket folder. This covers the same image arriving in two pages.
            if (all.images.contains(row.item)) {
                continue;
            }
            all.images.add(row.item);
            // Rows arrive newest first, so the cover is the newest image of the first page.
            if (all.cover == null) {
                all.cover = row.item;
            }
            // An image with no bucket id or name still counts in "all images" but joins no folder.
            if (TextUtils.isEmpty(row.bucketId) || TextUtils.isEmpty(row.bucketName)) {
                continue;
            }
            ImageFolder folder = null;
            // This is a linear search by bucket id that skips index 0.
            for (int i = 1; i < folders.size(); i++) {
                if (row.bucketId.equals(folders.get(i).path)) {
                    folder = folders.get(i);
                    break;
                }
            }
            // A new folder is appended, so folders keep the order in which their first image came.
            // Its cover is that first, newest image.
            if (folder == null) {
                folder = new ImageFolder();
                folder.path = row.bucketId;
                folder.name = row.bucketName;
                folder.cover = row.item;
                folder.images = new ArrayList<>();
                folders.add(folder);
            }
            folder.images.add(row.item);
        }
    }
}
