/*
 * Rewrites its own intent before the parent's onCreate reads it. The image's contentUri becomes
 * the intent data and its cropUri the output extra. Without an image extra the intent passes
 * through unchanged.
 */
package com.dradenix.crop;

import android.os.Bundle;
import android.provider.MediaStore;

import com.dradenix.camera.model.Image;

/**
 * The photo chain's crop screen (request 6709 of PhotoCameraImpl): android-crop's screen, fed from
 * the "image" extra. It crops the picked image and writes the result to the image's cropUri.
 */
public class CropImageActivity extends com.soundcloud.android.crop.CropImageActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Image image = getIntent().getParcelableExtra("image");
        if (image != null) {
            getIntent().setData(image.contentUri).putExtra(MediaStore.EXTRA_OUTPUT, image.cropUri);
        }
        super.onCreate(savedInstanceState);
    }
}
