/*
 * Saves an image to the gallery on a background thread and shows a success or failure toast
 * afterwards. The path is either a base64 data URI, decoded in place, or anything else Glide can
 * load, fetched synchronously. The bitmap then goes to MediaSaver.saveBitmapToGallery.
 * doInBackground returns the Boolean that onPostExecute reads.
 */
package app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import androidx.annotation.Nullable;

import app.log.LogReporter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import com.dradenix.tool.AppDelegate;
import com.dradenix.tool.R;
import com.dradenix.tool.thread.ThreadPriority;
import com.dradenix.tool.thread.task.MJAsyncTask;

public final class SaveImageTask extends MJAsyncTask {
    public final String path;

    public SaveImageTask(ThreadPriority priority, String path) {
        super(priority);

        this.path = path;

    }

    @Nullable
    @Override
    public Object doInBackground(@Nullable Object[] params) {
        try {
            Bitmap bitmap;
            // Only an all-lowercase or all-uppercase prefix is treated as a data URI; mixed case
            // goes to the Glide path.
            if (path.startsWith("data:image/") || path.startsWith("DATA:IMAGE/")) {//base64编码的图片保存
                LogReporter.debug("ImageUtils", "base64 operate");
                // For example, data:image/png;base64,AAAA splits into the header and AAAA. Without
                // the ;base64, marker there is only one part, and false is returned.
                String[] split = path.split(";base64,");
                if (split.length < 2) {
                    return false;
                }
                byte[] bitmapArray = Base64.decode(split[1], Base64.DEFAULT);
                // decodeByteArray returns null for bytes that are not an image. The save then
                // fails inside its own try block and reports false.
                bitmap = BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.length);

            }else {//网络图片保存
                LogReporter.debug("ImageUtils", "common operate");
                Context context = AppDelegate.getAppContext();

                // The request is attached to the application context, not to a screen, so it is
                // not cancelled when a screen goes away.
                RequestBuilder<Bitmap> asBitmap = Glide.with(context).asBitmap();
                asBitmap.load(path);

                //异步获取bitmap
                bitmap = asBitmap.submit().get();

            }
            return MediaSaver.saveBitmapToGallery(bitmap);
        } catch (Exception e) {
            // Decode errors, load failures and interruption of the blocking get all end up here
            // and return false.
            LogReporter.error("ImageUtils", e.getMessage());
        }
        return false;
    }

    @Override
    public void onPostExecute(@Nullable Object result) {
        if((Boolean)result){
            ToastUtils.showResourceToast(R.string.pic_save_success);
        }else{
            ToastUtils.showResourceToast(R.string.pic_save_fail);
        }
    }
}
