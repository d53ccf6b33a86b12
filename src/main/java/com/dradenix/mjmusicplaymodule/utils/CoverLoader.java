/*
 * A process-wide singleton, Holder.instance, decodes a cover file down-sampled towards THUMB_SIZE.
 * It keeps up to ten bitmaps in an LruCache keyed by type name plus path. Decoding runs on the
 * caller's thread.
 */
package com.dradenix.mjmusicplaymodule.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.LruCache;

import com.dradenix.mjmusicplaymodule.model.Music;

import java.io.File;

/**
 * 歌曲封面。Only a cover stored as a local file can be read synchronously; for a remote cover or
 * none, load returns null and the session shows no art.
 */
public class CoverLoader {

    public enum Type {
        THUMB
    }

    private static final int THUMB_SIZE = 256;

    /**
     * sizeOf is not overridden, so 10 counts entries, not bytes.
     */
    private final LruCache<String, Bitmap> cache = new LruCache<>(10);

    private CoverLoader() {
    }

    public static class Holder {
        public static CoverLoader instance = new CoverLoader();
    }

    public Bitmap load(Music music, Type type) {
        String path = music.getCoverPath();
        if (TextUtils.isEmpty(path) || !new File(path).isFile()) {
            return null;
        }
        // Type THUMB with path "/x/c.jpg" gives the key "THUMB/x/c.jpg".
        String key = type.name() + path;
        Bitmap bitmap = cache.get(key);
        if (bitmap == null) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            int sample = 1;
            // Doubles the sample while both halved sides stay at or above 256. A 1200×800 cover
            // stops at sample 2 (600×400), since the next step would give 300×200. Unreadable
            // bounds leave sample 1.
            while (options.outWidth / (sample * 2) >= THUMB_SIZE && options.outHeight / (sample * 2) >= THUMB_SIZE) {
                sample *= 2;
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = sample;
            bitmap = BitmapFactory.decodeFile(path, options);
            // A failed decode is not cached, so the next call tries again.
            if (bitmap != null) {
                cache.put(key, bitmap);
            }
        }
        return bitmap;
    }
}
