/*
 * Works with media uris and saves bitmaps into the shared image collection through MediaStore.
 * saveBitmapToGallery inserts a new image row, streams the compressed bitmap into that row's file
 * descriptor, and then updates the row. On Q and later, the row is marked pending during the write
 * and released afterwards, so other apps do not see a half-written file. Results are reported as a
 * boolean, and the streams are closed in finally.
 */
package app.util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.text.TextUtils;

import app.log.LogReporter;

import com.dradenix.tool.AppDelegate;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class MediaSaver {


    public static InputStream openInputStream(Uri uri) throws FileNotFoundException {
        Context context = AppDelegate.getAppContext();
        ContentResolver resolver = context.getContentResolver();
        return resolver.openInputStream(uri);
    }

    public static Uri toUri(String path) {
        if (path.contains("content://") || path.contains("file://")) {
            return Uri.parse(path);
        }

        return Uri.parse("file://" + path);
    }
    public static boolean saveBitmapToGallery(Bitmap bitmap) {
        FileOutputStream fos = null;
        ParcelFileDescriptor pfd = null;
        ContentResolver resolver = null;
        try {
            ContentValues values = new ContentValues();
            // The title and display name are both set from the current time in milliseconds.
            values.put(MediaStore.Images.Media.TITLE, System.currentTimeMillis());
            values.put(MediaStore.Images.Media.DISPLAY_NAME, System.currentTimeMillis());
            int sdk = Build.VERSION.SDK_INT;
            if (sdk >= Build.VERSION_CODES.Q) {
                values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
            }
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            if (sdk >= Build.VERSION_CODES.Q) {
                // IS_PENDING = 1 hides the row from other apps until it is set back to 0 after the
                // write.
                values.put(MediaStore.Images.Media.IS_PENDING, 1);
            }
            Context context = AppDelegate.getAppContext();

            resolver = context.getContentResolver();
            // A null uri means the provider refused the insert, so false is returned with nothing
            // written.
            Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            if (uri == null) {
                return false;
            } else {
                // Mode "w" opens the new row's file for writing.
                pfd = resolver.openFileDescriptor(uri, "w", null);
                if (pfd == null) {
                    return false;
                } else {
                    fos = new FileOutputStream(pfd.getFileDescriptor());
                    // Bitmaps with an alpha channel are written as PNG so transparency is kept;
                    // all others are written as JPEG at quality 100.
                    if (bitmap.compress(bitmap.hasAlpha() ?
                                    Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG
                            , 100, fos)) {
                        fos.flush();
                    }
                    // Cleared so that the update below changes only IS_PENDING and does not resend
                    // the title, name and type; below Q, the update is sent with empty values.
                    values.clear();
                    if (sdk >= Build.VERSION_CODES.Q) {
                        values.put(MediaStore.Images.Media.IS_PENDING, 0);
                    }
                    resolver.update(uri, values, null, null);
                    return true;
                }
            }
        } catch (Exception e) {
            LogReporter.error("ImageUtils",e.toString());

        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // The file stream is closed first, then the descriptor it wraps.
            if (pfd != null) {
                try {
                    pfd.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }

    public static boolean isContentUri(Uri mediaUri) {
        String scheme = mediaUri.getScheme();
        // A uri with no scheme, such as a bare path, does not count as a content uri.
        if (TextUtils.isEmpty(scheme)) {
            return false;
        }

        return scheme.equals(ContentResolver.SCHEME_CONTENT);
    }
}
