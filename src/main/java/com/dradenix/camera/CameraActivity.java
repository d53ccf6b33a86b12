/*
 * CameraListener reads the shot through the callback that onCreate adds to the preview. It is
 * handed this activity, and its public fields are the state shared across a capture: the frame
 * rect, the screen size, the preview bitmap and the two task slots. The camera is held only
 * between onResume and onPause. The shutter shows a processing dialog that cannot be dismissed,
 * then calls takePicture. Closing returns PhotoCameraImpl.RESULT_CANCEL. A rejected result clears
 * the frozen image so the live preview shows again.
 */
package com.dradenix.camera;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.os.Bundle;
import android.widget.ImageView;

import com.dradenix.base.MJActivity;
import com.dradenix.camera.model.Param;
import com.dradenix.camera.view.CameraShadow;
import com.dradenix.cameraview.CameraView;
import com.dradenix.dialog.MJDialog;
import com.dradenix.tool.DeviceTool;
import com.dradenix.tool.thread.task.MJAsyncTask;

import java.io.File;

import app.camera.ui.PreviewLayoutViews;
import app.common.camera.config.SharePaths;
import app.dialog.type.LoadingDialog;
import app.util.FilePathUtils;
import camera.theme.CameraListener;

/**
 * The app's own camera (PhotoCameraImpl, request 233, for a param with focus 1): a preview with a
 * square frame; the shot is cropped to the frame (CameraListener, SaveOriginTask), saved to
 * CAMERA_CROP_PATH and shown by CameraResultActivity (request 36), whose confirm ends this screen
 * with RESULT_OK.
 */
public class CameraActivity extends MJActivity {

    /**
     * Built once when the class loads, from the storage root and SharePaths.tempDir.
     * CameraResultActivity decodes this same constant, so both screens must agree on it.
     */
    public static final String CAMERA_CROP_PATH =
            FilePathUtils.getStorageRoot() + File.separator + SharePaths.tempDir + "camera_crop.png";

    public CameraView cameraView;
    public ImageView holder;
    public Rect focusRect;
    public Bitmap previewBitmap;
    public int screenWidth;
    public int screenHeight;
    /** The device's turn at the shot, in degrees; the screen is portrait, so 0. */
    public int orientationDegrees;
    public MJAsyncTask<Void, Void, Boolean> pictureTask;
    public MJAsyncTask<Void, Void, Boolean> saveOriginTask;
    public MJDialog processingDialog;

    public static void start(Activity activity, int requestCode, Param param) {
        Intent intent = new Intent(activity, CameraActivity.class);
        intent.putExtra("params", param);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera);
        PreviewLayoutViews views = new PreviewLayoutViews(findViewById(R.id.preview_container),
                findViewById(R.id.preview_image), findViewById(R.id.crop_container));
        cameraView = views.previewContainer.findViewById(R.id.camera_view);
        holder = views.previewImage;
        // This is the Rect object the CameraShadow holds at this moment, not a copy of its values.
        focusRect = ((CameraShadow) views.cropContainer.findViewById(R.id.camera_shadow)).clipRect;
        // Read once here; a later change in screen size is not picked up.
        screenWidth = DeviceTool.getScreenWidth();
        screenHeight = DeviceTool.getScreenHeight();
        cameraView.addCallback(new CameraListener(this));

        LoadingDialog.LoadingParams loading = new LoadingDialog.LoadingParams(this);
        loading.message = getString(R.string.camera_processing);
        // With both flags off, neither back nor an outside touch closes the dialog while a shot is
        // being processed.
        loading.cancelable = false;
        loading.canceledOnTouchOutside = false;
        processingDialog = loading.build();

        findViewById(R.id.iv_take).setOnClickListener(v -> {
            // The dialog goes up first, so it is already showing while takePicture runs.
            processingDialog.show();
            cameraView.takePicture();
        });
        findViewById(R.id.iv_close).setOnClickListener(v -> {
            setResult(PhotoCameraImpl.RESULT_CANCEL);
            finish();
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starting here and stopping in onPause holds the camera only while the screen is in the
        // foreground.
        cameraView.start();
    }

    @Override
    public void onPause() {
        cameraView.stop();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Only the cancelled flags are set; a task that checks its flag can drop its work. The
        // null checks cover a screen closed before any shot was taken.
        if (pictureTask != null) {
            pictureTask.cancelled.set(true);
        }
        if (saveOriginTask != null) {
            saveOriginTask.cancelled.set(true);
        }
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 36 is CameraResultActivity. Its RESULT_OK is passed up and this screen closes.
        // Any other result, a retake or back, rejects the shot.
        if (requestCode == 36) {
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK);
                finish();
            } else {
                // Retake: back to the live preview.
                holder.setImageBitmap(null);
            }
        }
    }

    /**
     * Decodes the JPEG at the largest power-of-two reduction that still covers width × height.
     */
    public Bitmap getFitSampleBitmap(byte[] data, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This first pass reads only the dimensions into options and allocates no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, options);
        int sampleSize = 1;
        // Example: a 4000×3000 JPEG with a 1000×700 target. Halving to 2000×1500 still covers it,
        // so sampleSize becomes 2. The next halving gives 1000×750, which also covers it, so
        // sampleSize becomes 4. 500 is below 1000, so the loop stops. If the image is already
        // smaller than the target, the size stays 1.
        while (options.outWidth / (sampleSize * 2) >= width && options.outHeight / (sampleSize * 2) >= height) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeByteArray(data, 0, data.length, options);
    }

    public static Bitmap rotateBitmap(Activity activity, Bitmap bitmap, int degrees) {
        // Returns the same object when there is no turn or no bitmap. Otherwise it returns a new,
        // filtered bitmap and leaves the source untouched here; width and height swap for 90 or
        // 270 degrees.
        if (degrees == 0 || bitmap == null) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
