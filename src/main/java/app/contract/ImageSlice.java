/*
 * Mutable holder for one bitmap of a stacked image; create sets only the bitmap, so both gaps
 * start at 0 until a caller sets them.
 */
package app.contract;

import android.graphics.Bitmap;

/**
 * One picture of a long image stacked from several, with the gaps above and below it.
 */
public class ImageSlice {
    public Bitmap bitmap;
    public int topGap;
    public int bottomGap;

    public static ImageSlice create(Bitmap bitmap) {
        ImageSlice slice = new ImageSlice();
        slice.bitmap = bitmap;
        return slice;
    }
}
