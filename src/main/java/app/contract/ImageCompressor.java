/*
 * Shrinks a bitmap by a whole-number factor and re-encodes it as JPEG, lowering quality until the
 * data fits a size target. compressToStream does the work; compress decodes its bytes back into a
 * Bitmap; thumbnail first scales the image to 120 pixels wide and then calls compressToStream with
 * a 32 KB target and 108 as both bounds.
 */
package app.contract;

import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

/**
 * @background 对图片进行压缩.
 */
public class ImageCompressor {

  /**
   * 根据最大大小压缩
   *
   * @param image 要预处理的图片
   * @param desKb 期望的最大文件大小（KB）
   * @return 预处理后的图片
   */
  public Bitmap compress(Bitmap image, int desKb, int limit, int only) {
    // A null stream only comes from a null image, so a null input gives a null result.
    ByteArrayOutputStream baos = compressToStream(image, desKb, limit, only);
    if (baos == null) {
      return null;
    }
    return BitmapFactory.decodeStream(new ByteArrayInputStream(baos.toByteArray()), null, null);
  }

  /**
   * 根据最大文件大小（KB）调整图片压缩参数
   *
   * @param image 要压缩的图片
   * @param desKb 期望的最大文件大小（KB）
   * @return 压缩后的JPEG数据，图片为空时返回null
   */
  public final ByteArrayOutputStream compressToStream(Bitmap image, int desKb, int limit, int only) {
    if (image == null) {
      return null;
    }
    int options = 100;

    int width = image.getWidth();
    int height = image.getHeight();
    int w = 0;

    if (width > height  // 宽图片
        && width > limit) {
      // Integer division gives the factor: a 1000x500 image with limit 300 gets w = 3 and is drawn
      // at 333x166.
      w = width / limit;
    } else if (width < height  // 高图片
        && height > only) {
      w = height / only;
    }

    // Square images and images within bounds leave w at 0, and forcing it to 1 keeps the divisions
    // below valid and draws at full size.
    w = w <= 0 ? 1 : w;

    Bitmap bmCanvas = Bitmap.createBitmap(
        image.getWidth() / w,
        image.getHeight() / w,
        Config.ARGB_8888);

    // 填充图片

    new Canvas(bmCanvas).drawBitmap(
        image, null,
        new Rect(
            0, 0,
            image.getWidth() / w,
            image.getHeight() / w),
        null);

    ByteArrayOutputStream baos = new ByteArrayOutputStream();
    bmCanvas.compress(CompressFormat.JPEG, options, baos);
    // Quality steps 100, 90, and so on down to 10, and no lower. If 10 still exceeds desKb, that
    // last encoding is returned. The KB check uses integer division, so 1.9 KB counts as 1.
    while (baos.toByteArray().length / 1024 > desKb
        && options > 10) {
      // Resetting drops the earlier encoding so the next length measures only the new pass.
      baos.reset();
      options -= 10;
      bmCanvas.compress(CompressFormat.JPEG, options, baos);
    }

    return baos;
  }

  /**
   * 生成略缩图方法.
   * @param image 要处理的图片.
   * @return 略缩图字节数组.
   */
  public byte[] thumbnail(Bitmap image) {
    int width = 120;
    float scale = (float)width / (float)image.getWidth();
    // The height keeps the aspect ratio: a 600x400 image gives scale 0.2 and a height of 80.
    int height = (int)(scale * (float)image.getHeight());
    Bitmap tempBitmap = Bitmap.createScaledBitmap(image, width, height, true);
    ByteArrayOutputStream baos = compressToStream(tempBitmap, 32, 108, 108);
    return baos.toByteArray();
  }

}
