/*
 * Bundles a share bitmap with its background style and text, and reports whether the pair can be
 * shared.
 */
package app.share.image;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.dradenix.share.BackgroundColorStyle;

public class ShareImageData {
  public BackgroundColorStyle shareStyle;
  public Bitmap image;
  public String shareText;

  public ShareImageData(Bitmap bitmap, BackgroundColorStyle shareStyle, String shareText) {
    this.shareStyle = shareStyle;
    this.image = bitmap;
    this.shareText = shareText;
  }

  /**
   * shareStyle plays no part here; a recycled bitmap counts as invalid.
   */
  public boolean isInvalid() {
    return image == null || image.isRecycled() || TextUtils.isEmpty(shareText);
  }
}
