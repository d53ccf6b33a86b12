/*
 * Builds the app's storage paths under one base directory, made of the storage root plus a root
 * folder name. The storage root is resolved lazily. It comes first from the in-memory field, then
 * from a saved preference, and finally from the app's external files directory. That last value is
 * saved to the preference, so later runs reuse it. The class also gives the FileProvider authority
 * string and a uri's file extension.
 */
package app.util;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import app.permission.mmkv.SafePreferences;

import com.dradenix.tool.AppDelegate;
import com.dradenix.tool.preferences.ToolPrefer;

import java.io.File;

public class FilePathUtils {

    public static final String separator = File.separator;
    public  static String externalRoot;
    public static String rootDirTitle ="Moji";
    public static String rootDirName ="moji";
    public static String getDownloadDir() {
        // Ends with a trailing separator, unlike getBaseDir, so callers can append a file name
        // directly.
        return getBaseDir() + separator + "mojiDownload" + separator;
    }
    public static String getCrashLogDir() {
        // Uses a literal '/' rather than separator, and also ends with one.
        return getBaseDir() + "/crash/xlog/";
    }
    public static String getStorageRoot() {
        try {
            // A blank cached value (null, empty or spaces only) triggers the lookup; once set,
            // externalRoot is returned without touching the preferences.
            if (isBlank(externalRoot)) {
                SafePreferences pre = new ToolPrefer();

                String path = pre.getString(ToolPrefer.KeyConstant.EXTERNAL_STORAGE_ROOT_PATH, "");
                if (isBlank(path)) {
                    Context ctx = AppDelegate.getAppContext();
                    // getExternalFilesDir can return null when shared storage is unavailable. The
                    // exception that follows is caught, an empty string is returned and
                    // externalRoot stays unset, so the next call tries again.
                    File file = ctx.getExternalFilesDir(null);
                    path = file.getPath();
                    pre.setString(ToolPrefer.KeyConstant.EXTERNAL_STORAGE_ROOT_PATH, path);
                }

                externalRoot = path;
            }

            return externalRoot;
        } catch (Exception e) {
            e.getMessage();
            return "";
        }
    }

    public static String getRootDirName() {
        // rootDirName is public and mutable; if it is set to null or empty, every base-dir path
        // fails here with NullPointerException.
        if (TextUtils.isEmpty(rootDirName)) {
            throw new NullPointerException("sRootDirName can not be null,please use initFilePathConfig on Application started");
        }
        return rootDirName;
    }

    public static String getBaseDir() {

        return getStorageRoot() + separator + getRootDirName();
    }

    public static boolean isBlank(String value) {
        // The checks are ordered so that trim runs only on a value that is neither null nor empty.
        return value == null ||
                value.isEmpty() ||
                value.trim().isEmpty();
    }

    /**
     * The app's FileProvider authority, as the share and update code name it.
     */
    public static String getAuthority(Context context) {
        return context.getPackageName() + ".storage.fileprovider";
    }

    /**
     * A content uri's extension comes from its MIME type, any other uri's from its last path
     * segment; empty when neither gives one.
     */
    public static String getExtension(Context context, Uri uri) {
        // A null scheme simply fails this equals check.
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            // An unknown or null MIME type gives a null extension, so control falls through to the
            // path-based lookup.
            String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(context.getContentResolver().getType(uri));
            if (extension != null) {
                return extension;
            }
        }
        return MimeTypeMap.getFileExtensionFromUrl(uri.toString());
    }

}
