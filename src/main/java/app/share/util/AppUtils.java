/*
 * Static helpers with no instance state, grouped by concern. File helpers handle rename, zip and
 * unzip through one buffered copy, and recursive delete. OkHttp set-up comes in a debug form that
 * trusts a given or platform trust manager, and a release form. Preference-backed checks decide
 * whether an external scheme or H5 page must be confirmed, keeping agreed entries as
 * newline-separated lists in ProcessPrefer. The remaining helpers read settings, queue data-usage
 * records, and save share images.
 */
package app.share.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.LocaleList;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Base64;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import app.datausage.DataUsage;
import app.net.tls.CleartextTrafficInterceptor;
import app.net.tls.SslStrippingSocketFactory;
import app.net.tls.TlsConfig;
import app.net.tls.PlatformTrustManager;
import app.util.EventPoster;
import app.util.FilePathUtils;
import app.util.ResourceUtils;
import app.util.ToastUtils;

import com.commonsware.cwac.netsecurity.CompositeTrustManager;
import com.commonsware.cwac.netsecurity.TrustManagerBuilder;
import com.dradenix.font.MJFontSizeManager$FONT_SIZE;
import com.dradenix.font.MJFontSizeManager$FontSizePrefer;
import com.dradenix.preferences.ProcessPrefer;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.SSLContext;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;
import okhttp3.internal.Util;

/**
 * Shared static helpers: files and zips, HTTPS set-up for debug clients, play mode, font size and
 * a few values kept for the whole process.
 */
public class AppUtils {

    /**
     * The locale list the process started with, kept before any locale is applied.
     */
    public static LocaleList locales;

    /**
     * Display height in pixels, set once by the first status layout.
     */
    public static int sceneCode;

    /**
     * This is the chunk size that copy reads and writes at a time, 8 KiB.
     */
    private static final int BUFFER_SIZE = 8192;

    /**
     * The DES key of desEncryptWithFlags.
     */
    private static final String DES_KEY = "YOUR_KEY";

    /**
     * Renames (moves) a file; false when the source is missing or the rename fails.
     */
    public static boolean renameFile(String fromPath, String toPath) {
        File from = new File(fromPath);
        // File.renameTo reports failure as false rather than throwing. Moving across mount points
        // commonly fails this way.
        return from.exists() && from.renameTo(new File(toPath));
    }

    /**
     * Packs a file, or a directory with everything below it, into the target zip. Entry names are
     * relative to the source's parent, so a directory keeps its own name as the top folder.
     */
    public static boolean zipFileOrDir(File source, File target) throws IOException {
        // A null or missing source returns false without creating the target file.
        if (source == null || !source.exists()) {
            return false;
        }
        ensureParentDirExists(target.getAbsolutePath());
        // Closing the stream in try-with-resources writes the zip's central directory. An
        // IOException propagates and may leave a partial file behind.
        try (ZipOutputStream zos = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(target)))) {
            // Zipping "/a/logs", for example, gives the entries "logs/", "logs/x.txt", and so on.
            addToZip(zos, source, source.getName());
        }
        return true;
    }

    private static void addToZip(ZipOutputStream zos, File file, String entryName) throws IOException {
        if (file.isDirectory()) {
            // A trailing "/" marks a directory entry in the zip format, which keeps empty
            // directories in the archive.
            zos.putNextEntry(new ZipEntry(entryName + "/"));
            zos.closeEntry();
            // listFiles returns null on an I/O error. The directory entry is then kept but its
            // children are skipped.
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    addToZip(zos, child, entryName + "/" + child.getName());
                }
            }
        } else {
            zos.putNextEntry(new ZipEntry(entryName));
            try (InputStream in = new BufferedInputStream(new FileInputStream(file))) {
                // Only the file's input stream is closed here. The zip stream stays open for the
                // next entry.
                copy(in, zos);
            }
            zos.closeEntry();
        }
    }

    /**
     * Unpacks a zip into a directory, creating it as needed.
     */
    public static void unzipFile(String zipPath, String targetDir) throws IOException {
        File dir = new File(targetDir);
        // The result of mkdirs is ignored, so a directory that cannot be made shows up later as a
        // FileNotFoundException.
        dir.mkdirs();
        try (ZipInputStream zis = new ZipInputStream(new BufferedInputStream(new FileInputStream(zipPath)))) {
            ZipEntry entry;
            while ((entry = zis.getNextEntry()) != null) {
                File out = new File(dir, entry.getName());
                String dirPath = dir.getCanonicalPath();
                String outPath = out.getCanonicalPath();
                // Canonical paths resolve "..", so an entry such as "../x" is rejected. Adding the
                // separator stops a target "/out" from accepting "/out2/x".
                if (!outPath.equals(dirPath) && !outPath.startsWith(dirPath + File.separator)) {
                    throw new IOException("Zip entry outside target directory: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                } else {
                    // An entry may come without a directory entry before it, so its parent
                    // directories are made here.
                    ensureParentDirExists(out.getAbsolutePath());
                    try (OutputStream os = new BufferedOutputStream(new FileOutputStream(out))) {
                        // Reading from the ZipInputStream stops at the end of the current entry.
                        copy(zis, os);
                    }
                }
                zis.closeEntry();
            }
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[BUFFER_SIZE];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
    }

    public static boolean isExistingDirectory(String path) {
        File file = new File(path);
        return file.exists() && file.isDirectory();
    }

    public static boolean fileExists(String path) {
        return new File(path).exists();
    }

    /**
     * Deletes a file or an empty directory. It is renamed first, so a new file created at the same
     * path right away does not clash with the one being deleted.
     */
    public static void deleteFileSafely(String path) {
        File file = new File(path);
        if (!file.exists()) {
            return;
        }
        // The new name is the path plus "." and the current milliseconds.
        File renamed = new File(path + "." + System.currentTimeMillis());
        if (file.renameTo(renamed)) {
            renamed.delete();
        } else {
            // If the rename fails, the file is deleted in place. File.delete returns false without
            // throwing, for example on a non-empty directory.
            file.delete();
        }
    }

    /**
     * Empties a directory: everything below it is deleted, the directory itself stays.
     */
    public static void removeFolder(String path) {
        // A path that is not a directory, or cannot be read, gives null here and nothing is
        // deleted.
        File[] children = new File(path).listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            deleteFileOrDir(child.getAbsolutePath());
        }
    }

    /**
     * Deletes a file, or a directory with everything below it.
     */
    public static void deleteFileOrDir(String path) {
        File file = new File(path);
        // Children are removed before the directory itself, because File.delete cannot remove a
        // directory that still has entries.
        if (file.isDirectory()) {
            removeFolder(path);
        }
        deleteFileSafely(path);
    }

    public static void ensureParentDirExists(String path) {
        File parent = new File(path).getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
    }

    /**
     * Points a VIEW intent at a local file. From Android N on the file goes through the app's
     * FileProvider with read access granted. A null MIME type is taken from the file extension.
     */
    public static void setFileIntentData(Intent intent, File file, String mimeType) {
        if (mimeType == null) {
            String name = file.getName();
            int dot = name.lastIndexOf('.');
            // "Photo.JPG" gives "jpg", which maps to "image/jpeg". A name with no dot, or an
            // unknown extension, leaves the MIME type null.
            String extension = dot >= 0 ? name.substring(dot + 1).toLowerCase() : "";
            mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        }
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Context context = ResourceUtils.appContext;
            // This authority must match a provider declared in the manifest. FileProvider throws
            // IllegalArgumentException for a file outside its configured paths.
            String authority = context.getPackageName() + ".storage.fileprovider";
            uri = FileProvider.getUriForFile(context, authority, file);
            // Without this flag, the receiving app could not read the content uri.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }
        intent.setDataAndType(uri, mimeType);
    }

    /**
     * The last path segment of a URL, with its leading slash and without the query, for log tags:
     * "https://host/a/upload?x=1" gives "/upload".
     */
    public static String getUrlSuffix(String url) {
        if (url == null) {
            return "";
        }
        int query = url.indexOf('?');
        String path = query >= 0 ? url.substring(0, query) : url;
        int slash = path.lastIndexOf('/');
        return slash >= 0 ? path.substring(slash) : path;
    }

    /**
     * Debug clients: TLS through the given trust manager, or PlatformTrustManager when none is
     * given.
     */
    public static void allowAllHttps(OkHttpClient.Builder builder, X509TrustManager trustManager)
            throws NoSuchAlgorithmException, KeyManagementException {
        X509TrustManager manager = trustManager != null ? trustManager : new PlatformTrustManager();
        SSLContext sslContext = SSLContext.getInstance("TLS");
        // Null key managers and a null random source select the defaults, so no client certificate
        // is offered.
        sslContext.init(null, new X509TrustManager[]{manager}, null);
        // OkHttp takes the trust manager next to the factory, and it must be the same one the
        // context was initialised with.
        builder.sslSocketFactory(sslContext.getSocketFactory(), manager);
    }

    /**
     * Release clients: TLS through the platform's trust store on sockets left with TLS protocols
     * only, and plain http requests checked against the network security config that
     * trustManagerBuilder has read.
     */
    public static void configureTrustManager(TrustManagerBuilder trustManagerBuilder, OkHttpClient.Builder builder)
            throws NoSuchAlgorithmException, KeyManagementException {
        // This is OkHttp's lookup of the platform's default X509 trust manager.
        X509TrustManager manager = Util.platformTrustManager();
        SSLContext sslContext = SSLContext.getInstance("TLS");
        sslContext.init(null, new X509TrustManager[]{manager}, null);
        builder.sslSocketFactory(new SslStrippingSocketFactory(sslContext.getSocketFactory()), manager);
        // As a network interceptor, this runs for each request actually sent on a connection,
        // including redirects.
        builder.addNetworkInterceptor(new CleartextTrafficInterceptor(new CompositeTrustManager(), trustManagerBuilder, new TlsConfig()));
    }

    /**
     * DES (ECB, PKCS5 padding) of the UTF-8 text under DES_KEY, then Base64 with the given
     * android.util.Base64 flags: how the user-centre requests send a mobile number.
     */
    public static String desEncryptWithFlags(String text, int base64Flags) throws GeneralSecurityException {
        // A new Cipher is made on every call, so concurrent callers share no cipher state.
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(DES_KEY.getBytes(StandardCharsets.UTF_8), "DES"));
        // Base64.NO_WRAP, for example, leaves out the line breaks that DEFAULT inserts.
        return Base64.encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)), base64Flags);
    }

    /**
     * The font size chosen in the settings, stored as the ordinal under FONT_SIZE; NORMAL when
     * nothing is stored.
     */
    public static MJFontSizeManager$FONT_SIZE getFontSizeSetting(Context context) {
        int ordinal = new MJFontSizeManager$FontSizePrefer(context)
                .getInt(MJFontSizeManager$FontSizePrefer.Key.FONT_SIZE, MJFontSizeManager$FONT_SIZE.NORMAL.ordinal());
        MJFontSizeManager$FONT_SIZE[] values = MJFontSizeManager$FONT_SIZE.values();
        // A stored ordinal outside the enum's range falls back to NORMAL instead of throwing.
        return ordinal >= 0 && ordinal < values.length ? values[ordinal] : MJFontSizeManager$FONT_SIZE.NORMAL;
    }

    /**
     * The first parameterized type met walking up from the class's superclass, or null.
     */
    public static ParameterizedType getGenericSuperType(Class<?> clazz) {
        Class<?> current = clazz;
        // For class C extends A, where A extends B<String>, the walk skips A's plain superclass
        // and returns B<String>. Object, interfaces and primitives give null.
        while (current != null && current != Object.class) {
            Type type = current.getGenericSuperclass();
            if (type instanceof ParameterizedType) {
                return (ParameterizedType) type;
            }
            current = current.getSuperclass();
        }
        return null;
    }

    /**
     * The play mode value saved under "play_mode" in the default preferences, 0 when none is
     * saved.
     */
    public static int getPlayMode() {
        // The default is 0 when play_mode has never been written.
        return PreferenceManager.getDefaultSharedPreferences(ResourceUtils.appContext).getInt("play_mode", 0);
    }

    /**
     * dividend / divisor rounded half-up to the given number of decimals.
     */
    public static double divideWithScale(long dividend, long divisor, int scale) {
        // For example, 2 / 3 at scale 2 gives 0.67, and 1 / 3 gives 0.33. A divisor of 0 throws
        // ArithmeticException.
        return BigDecimal.valueOf(dividend)
                .divide(BigDecimal.valueOf(divisor), scale, RoundingMode.HALF_UP)
                .doubleValue();
    }

    public static void recycleBitmap(Bitmap bitmap) {
        // A null or already recycled bitmap is left alone, so calling this twice is harmless.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    public static void showToast(String message) {
        ToastUtils.showToast(message, Toast.LENGTH_SHORT);
    }

    /**
     * Opens the page of a link through the app's page jump: the parameter is the jump's JSON (the
     * "ids" of a page in package.json and its "propertys"). The app keeps no table of link types,
     * so type and sub type only go to the log.
     */
    public static void openLink(int linkType, int linkSubType, String linkParam) {
        app.log.LogReporter.info("AppUtils", "openLink type:" + linkType + ", sub type:" + linkSubType);
        // Only linkParam decides the page that opens.
        new app.pagejump.PageJumpHandler(com.dradenix.tool.AppDelegate.getAppContext()).jumpToNewPage(linkParam);
    }

    /**
     * The cache directory of downloaded songs, created when missing, with a trailing separator so
     * a file name can be appended directly.
     */
    public static String getMusicDir() {
        String dir = FilePathUtils.getBaseDir() + FilePathUtils.separator + "music" + FilePathUtils.separator;
        // The result of mkdirs is ignored, so the path is returned even if the directory could not
        // be made.
        new File(dir).mkdirs();
        return dir;
    }

    /**
     * The channel the app was first installed from, as saved at registration; "" when none.
     */
    public static String getPreChannel() {
        return new ProcessPrefer().getString(ProcessPrefer.KeyConstant.ORIGINAL_PID, "");
    }

    /**
     * Whether opening this external scheme (or download) must be confirmed first: only while the
     * app-level alert is switched on (THIRD_ALERT_APP) and the user has not agreed to it yet.
     */
    public static boolean needsSchemeAlert(String scheme) {
        // An empty scheme never needs an alert.
        if (TextUtils.isEmpty(scheme)) {
            return false;
        }
        ProcessPrefer prefer = new ProcessPrefer();
        return prefer.getBoolean(ProcessPrefer.KeyConstant.THIRD_ALERT_APP, false)
                && !readList(prefer, ProcessPrefer.KeyConstant.APP_AGREEMENT__LIST).contains(scheme);
    }

    public static void addAgreedScheme(String scheme) {
        // Duplicates are ignored by addToList.
        addToList(new ProcessPrefer(), ProcessPrefer.KeyConstant.APP_AGREEMENT__LIST, scheme);
    }

    /**
     * Whether a third-party page must be confirmed before it opens: only while the H5 alert is
     * switched on (THIRD_ALERT_H5) and the page was not agreed to. H5_ALERT_METHOD true (the
     * default) agrees per URL (host and path); false agrees per domain.
     */
    public static boolean needsH5Alert(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        ProcessPrefer prefer = new ProcessPrefer();
        if (!prefer.isThirdAlertH5Enabled()) {
            return false;
        }
        Uri uri = Uri.parse(url);
        if (prefer.getBoolean(ProcessPrefer.KeyConstant.H5_ALERT_METHOD, true)) {
            return !readList(prefer, ProcessPrefer.KeyConstant.H5_AGREEMENT_URLS).contains(h5UrlKey(uri));
        }
        return !readList(prefer, ProcessPrefer.KeyConstant.H5_AGREEMENT_DOMAIN_S).contains(uri.getHost());
    }

    /**
     * Records the page as agreed, both its URL (host and path) and its domain.
     */
    public static void addAgreedH5Url(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        ProcessPrefer prefer = new ProcessPrefer();
        Uri uri = Uri.parse(url);
        // Both lists are written, so an agreement still holds after H5_ALERT_METHOD is switched.
        addToList(prefer, ProcessPrefer.KeyConstant.H5_AGREEMENT_URLS, h5UrlKey(uri));
        addToList(prefer, ProcessPrefer.KeyConstant.H5_AGREEMENT_DOMAIN_S, uri.getHost());
    }

    private static String h5UrlKey(Uri uri) {
        String path = uri.getPath();
        // A uri without a host gives a key starting with "null", because the concatenation turns a
        // null host into that text.
        return uri.getHost() + (path == null ? "" : path);
    }

    /**
     * Agreed entries are kept one a line under the key.
     */
    private static List<String> readList(ProcessPrefer prefer, ProcessPrefer.KeyConstant key) {
        String value = prefer.getString(key, "");
        // Arrays.asList returns a fixed-size list, which is fine here because callers only search
        // it.
        return TextUtils.isEmpty(value) ? new ArrayList<String>() : Arrays.asList(value.split("\n"));
    }

    private static void addToList(ProcessPrefer prefer, ProcessPrefer.KeyConstant key, String entry) {
        // Empty entries, such as a uri with no host, and entries already present are not written.
        if (TextUtils.isEmpty(entry) || readList(prefer, key).contains(entry)) {
            return;
        }
        String value = prefer.getString(key, "");
        prefer.setString(key, TextUtils.isEmpty(value) ? entry : value + "\n" + entry);
    }

    /**
     * Queues one request's data usage for DataUsageHelper's flush thread. Lengths that are missing
     * or not numbers count as 0.
     */
    public static void reportDataUsage(String host, String method, String netType,
                                       String reqLength, String respLength, int statusCode) {
        // The record is stamped with the current time when it is queued, not when the request ran.
        DataUsage usage = new DataUsage(host, method, netType, parseLength(reqLength),
                parseLength(respLength), statusCode, System.currentTimeMillis());
        EventPoster.queueDataUsage(usage);
    }

    private static long parseLength(String length) {
        if (TextUtils.isEmpty(length)) {
            return 0L;
        }
        try {
            // Surrounding blanks are trimmed, so " 120 " gives 120. "1.5" and "abc" give 0.
            return Long.parseLong(length.trim());
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    /**
     * Downloads a network share image into the cache's share folder and returns the file's path,
     * or null when it cannot be loaded.
     */
    public static String saveShareImage(String url, com.dradenix.share.entity.ShareRealContent content) {
        try {
            // Glide's get blocks until the image loads, so this method must run off the main
            // thread.
            Bitmap bitmap = com.bumptech.glide.Glide.with(com.dradenix.tool.AppDelegate.getAppContext()).asBitmap()
                    .load(url).submit().get();
            File dir = new File(com.dradenix.tool.AppDelegate.getAppContext().getCacheDir(), "share");
            dir.mkdirs();
            // The file name comes from the URL's hash, so saving the same URL again overwrites its
            // earlier file.
            File file = new File(dir, Integer.toHexString(url.hashCode()) + ".jpg");
            try (OutputStream out = new FileOutputStream(file)) {
                // The image is always written as JPEG at quality 90, whatever format it was
                // downloaded in.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            return file.getAbsolutePath();
        } catch (Exception e) {
            return null;
        }
    }
}
