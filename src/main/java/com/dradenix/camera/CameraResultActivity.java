/*
 * Decodes the saved file once in onCreate and only reports the user's choice. It never reads the
 * file again or deletes it, so CameraActivity decides what a confirm or a retake means.
 */
package com.dradenix.camera;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

import com.dradenix.base.MJActivity;

/**
 * Shows the photo that CameraActivity saved to CAMERA_CROP_PATH: confirm keeps it (RESULT_OK),
 * retake goes back to the camera (RESULT_CANCELED).
 */
public class CameraResultActivity extends MJActivity {

    public static void start(Activity activity, int requestCode) {
        // No extras are passed, because the photo is found through the fixed CAMERA_CROP_PATH.
        activity.startActivityForResult(new Intent(activity, CameraResultActivity.class), requestCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera_result);
        ImageView photo = findViewById(R.id.iv_photo);
        // decodeFile gives null for a missing or unreadable file, which leaves the image view
        // empty.
        photo.setImageBitmap(BitmapFactory.decodeFile(CameraActivity.CAMERA_CROP_PATH));
        findViewById(R.id.tv_retake).setOnClickListener(v -> {
            setResult(RESULT_CANCELED);
            finish();
        });
        findViewById(R.id.tv_use).setOnClickListener(v -> {
            setResult(RESULT_OK);
            finish();
        });
    }
}
