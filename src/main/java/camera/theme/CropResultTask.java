/*
 * Finishes a gallery crop in the background. It captures the GalleryOpActivity's ScaleView drawing
 * cache, cuts out the view's clipRect, writes it to CameraActivity.CAMERA_CROP_PATH, and points
 * the activity's image at that file before putting it in the result intent. onPostExecute then
 * dismisses the progress dialog, sets RESULT_OK with the intent or RESULT_FAIL, and finishes the
 * activity.
 */
package camera.theme;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.dradenix.camera.CameraActivity;
import com.dradenix.camera.GalleryOpActivity;
import com.dradenix.camera.PhotoCameraImpl;
import com.dradenix.camera.view.ScaleView;
import com.dradenix.tool.thread.ThreadPriority;
import com.dradenix.tool.thread.task.MJAsyncTask;

import app.util.BitmapUtils;

public class CropResultTask extends MJAsyncTask<Void, Void, Boolean> {

    public final GalleryOpActivity activity;
    public final Intent intent;

    public CropResultTask(GalleryOpActivity activity, ThreadPriority threadPriority, Intent intent) {
        super(threadPriority);
        this.activity = activity;
        this.intent = intent;
    }

    @Override
    public Boolean doInBackground(Void[] params) {
        ScaleView mScaleView = activity.scaleView;

        mScaleView.setDrawingCacheEnabled(true);
        mScaleView.buildDrawingCache();

        // This stays null if cutting the rectangle throws, for example when clipRect extends past
        // the cache bitmap, because the exception is only printed.
        Bitmap bitmap = null;
        try {
            bitmap = Bitmap.createBitmap(mScaleView.getDrawingCache(),
                    mScaleView.clipRect.left, mScaleView.clipRect.top, mScaleView.clipRect.width(),
                    mScaleView.clipRect.height());
        } catch (Exception e) {
            e.printStackTrace();
        }
        mScaleView.destroyDrawingCache();
        boolean success = BitmapUtils.saveBitmapToFile(bitmap, CameraActivity.CAMERA_CROP_PATH);

        String message = "onClick: " + success;

        // The original URI string is copied into exifFrom before originalUri is replaced, so the
        // source stays recorded. The image is rewritten and put into the intent whether or not the
        // save succeeded.
        activity.image.exifFrom = activity.image.originalUri.toString();

        activity.image.originalUri = Uri.parse(CameraActivity.CAMERA_CROP_PATH);

        intent.putExtra("result_extra_data", activity.image);
        return success;
    }

    @Override
    public void onPostExecute(Boolean success) {
        activity.progressDialog.dismiss();
        if (success) {
            activity.setResult(Activity.RESULT_OK, intent);
        } else {
            activity.setResult(PhotoCameraImpl.RESULT_FAIL);
        }
        activity.finish();
    }
}
