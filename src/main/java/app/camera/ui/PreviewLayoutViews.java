/*
 * Holds the preview container, the preview image and the crop container so layout code can pass
 * all three views together.
 */
package app.camera.ui;

import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * 布局View容器
 */
public final class PreviewLayoutViews {
    public final FrameLayout previewContainer;
    public final ImageView previewImage;
    public final FrameLayout cropContainer;

    public PreviewLayoutViews(FrameLayout previewContainer,
                              ImageView previewImage,
                              FrameLayout cropContainer) {
        this.previewContainer = previewContainer;
        this.previewImage = previewImage;
        this.cropContainer = cropContainer;
    }
}
