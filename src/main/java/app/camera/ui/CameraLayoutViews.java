package app.camera.ui;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.hbzhou.open.flowcamera.CustomCameraView;
import com.dradenix.camerax.ui.CircleStatusButton;

/**
 * 拍照布局View容器
 */
public final class CameraLayoutViews {
    /**
     * Holder for the views of the capture screen. Each field is set once in the constructor and
     * never reassigned.
     */
    public final ConstraintLayout rootLayout;
    public final CustomCameraView cameraView;
    public final ImageView backButton;
    public final ImageView flashButton;
    public final ImageView switchCameraButton;
    public final ImageView galleryButton;
    public final CircleStatusButton captureButton;
    public final TextView tipText;

    /**
     * Arguments are stored as given, with no null checks. Several share the ImageView type, so
     * swapping two of them still compiles.
     */
    public CameraLayoutViews(ConstraintLayout rootLayout,
                             CustomCameraView cameraView,
                             ImageView backButton,
                             ImageView flashButton,
                             ImageView switchCameraButton,
                             ImageView galleryButton,
                             CircleStatusButton captureButton,
                             TextView tipText) {
        this.rootLayout = rootLayout;
        this.cameraView = cameraView;
        this.backButton = backButton;
        this.flashButton = flashButton;
        this.switchCameraButton = switchCameraButton;
        this.galleryButton = galleryButton;
        this.captureButton = captureButton;
        this.tipText = tipText;
    }
}
