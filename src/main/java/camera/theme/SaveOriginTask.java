/*
 * Final save step after a camera capture. It rotates the cropped bitmap by
 * activity.orientationDegrees, writes it to CameraActivity.CAMERA_CROP_PATH, then copies that file
 * into a new MediaStore image entry. On the main thread it dismisses the processing dialog and
 * either starts CameraResultActivity with 36 or finishes with RESULT_FAIL. CameraListener creates
 * this task with the focus-cropped bitmap.
 */
package camera.theme;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.dradenix.camera.CameraActivity;
import com.dradenix.camera.CameraResultActivity;
import com.dradenix.camera.PhotoCameraImpl;
import com.dradenix.tool.thread.ThreadPriority;
import com.dradenix.tool.thread.task.MJAsyncTask;

import app.util.BitmapUtils;
import app.log.LogReporter;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class SaveOriginTask extends MJAsyncTask<Void, Void, Boolean> {

    public final CameraActivity activity;
    public final Bitmap croppedBitmap;

    public SaveOriginTask(CameraActivity activity, ThreadPriority priority, Bitmap croppedBitmap) {
        super(priority);
        this.activity = activity;
        this.croppedBitmap = croppedBitmap;
    }

    @Override
    public Boolean doInBackground(Void[] params) {
        // A cancelled task returns false without writing any file.
        if (isCancelled()) {
            return false;
        } else {
            Bitmap bitmap = CameraActivity.rotateBitmap(activity, croppedBitmap, activity.orientationDegrees);
            // The result of this file write becomes the task's result, as long as the gallery copy
            // below does not throw.
            boolean success = BitmapUtils.saveBitmapToFile(bitmap, CameraActivity.CAMERA_CROP_PATH);

            // 保存原图
            OutputStream os = null;
            InputStream is = null;
            try {
                // 创建需写入的URI
                ContentResolver resolver = activity.getContentResolver();
                // MediaStore dates are in seconds, so the millisecond clock is divided by 1000.
                // The added and modified dates share one value.
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
                long time = System.currentTimeMillis() / 1000;
                values.put(MediaStore.Images.Media.DATE_ADDED, time);
                values.put(MediaStore.Images.Media.DATE_MODIFIED, time);
                // A new row is inserted on every run that gets this far, so each save adds a
                // separate gallery entry.
                Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                os = resolver.openOutputStream(uri);

                is = new FileInputStream(CameraActivity.CAMERA_CROP_PATH);
                // The crop file just written is copied into the MediaStore stream in 4096-byte
                // chunks.
                byte[] data = new byte[4096];
                int length;
                while ((length = is.read(data)) != -1) {
                    os.write(data, 0, length);
                }
                os.flush();
            } catch (Throwable e) {
                // Any failure during the gallery copy, even after the crop file was written, makes
                // the task report false.
                LogReporter.errorWithStack("CameraActivity", e);
                return false;
            } finally {
                // The two streams are closed separately, so a failing close of one still lets the
                // other close. Close errors are only logged and do not change the result.
                if (null != is) {
                    try {
                        is.close();
                    } catch (Exception e) {
                        LogReporter.errorWithStack("CameraActivity", e);
                    }
                }
                if (null != os) {
                    try {
                        os.close();
                    } catch (Exception e) {
                        LogReporter.errorWithStack("CameraActivity", e);
                    }
                }
            }
            LogReporter.debug("CameraActivity", "saveOrigin");

            return success;
        }
    }

    @Override
    public void onPostExecute(Boolean result) {
        activity.processingDialog.dismiss();
        if (result) {
            // On success the result screen is started and this activity stays open. Only the
            // failure path finishes it here.
            CameraResultActivity.start(activity, 36);
        } else {
            activity.setResult(PhotoCameraImpl.RESULT_FAIL);
            activity.finish();
        }
    }
}
