/*
 * Single-method callback that maps an n_2 value to a Bitmap.
 */
package g.b.a;

import android.graphics.Bitmap;

public interface b {
    /**
     * 为给定的图像资源返回用于渲染的位图。
     */
    Bitmap a(n_2 imageAsset);
}
