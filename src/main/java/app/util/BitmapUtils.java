/*
 * Renders a drawable resource into a new bitmap, and writes a bitmap to a PNG file, creating any
 * missing parent folders. The save reports success or failure as a Boolean and does not throw.
 */
package app.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import com.dradenix.tool.AppDelegate;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtils {
    public static Bitmap loadDrawableBitmap(int res) {
        Drawable drawable = AppDelegate.getAppContext().getResources().getDrawable(res);
        Canvas canvas = new Canvas();
        // The bitmap takes the drawable's intrinsic size in ARGB_8888. A drawable with no
        // intrinsic size reports -1, which makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(
                drawable.getIntrinsicWidth(),
                drawable.getIntrinsicHeight(),
                Bitmap.Config.ARGB_8888);
        canvas.setBitmap(bitmap);
        // The bounds must be set before draw, because the drawable paints only inside them.
        drawable.setBounds(0, 0,
                drawable.getIntrinsicWidth(),
                drawable.getIntrinsicHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    public static Boolean saveBitmapToFile(Bitmap bmp, String fileName) {
        if (bmp == null) {
            return false;
        }
        FileOutputStream fos = null;
        try {
            File file = new File(fileName);
            // A bare file name has no parent, so getParentFile returns null. The resulting
            // exception is caught below, and the method returns false.
            if (!file.getParentFile().exists()) {
                if (!file.getParentFile().mkdirs()) {
                    return false;
                }
            }

            fos = new FileOutputStream(file);

            // PNG is lossless, so the quality value of 100 has no effect on the output.
            bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs on every path, including the early true return, so the stream is always
            // released.
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }
}
