/*
 * Gives the capture screen's views as typed fields, each found once in activity_camera2. inflate
 * builds the layout without a parent and looks up each view under the root by id. It hands the
 * views to the constructor in one fixed order, and the fields are then read directly. inflate
 * attaches the root to nothing, so whoever shows it must add it to a container.
 */
package app.core.camera.databinding;

import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.hbzhou.open.flowcamera.CustomCameraView;
import com.dradenix.camera.R;
import com.dradenix.camerax.ui.CircleStatusButton;

/**
 * 拍照布局View容器
 */
public final class ActivityCamera2Binding {
    /**
     * Holder for the views of the capture screen. Each field is set once in the constructor and
     * never reassigned.
     */
    public final ConstraintLayout root;
    public final CustomCameraView flowCamera;
    public final ImageView ivCameraClose;
    public final ImageView ivPreBack;
    public final ImageView ivCameraChange;
    public final ImageView ivPreSure;
    public final CircleStatusButton statusBtn;
    public final TextView tvLongClickTip;

    /**
     * Arguments are stored as given, with no null checks. Several share the ImageView type, so
     * swapping two of them still compiles.
     */
    public ActivityCamera2Binding(ConstraintLayout root,
                             CustomCameraView flowCamera,
                             ImageView ivCameraClose,
                             ImageView ivPreBack,
                             ImageView ivCameraChange,
                             ImageView ivPreSure,
                             CircleStatusButton statusBtn,
                             TextView tvLongClickTip) {
        this.root = root;
        this.flowCamera = flowCamera;
        this.ivCameraClose = ivCameraClose;
        this.ivPreBack = ivPreBack;
        this.ivCameraChange = ivCameraChange;
        this.ivPreSure = ivPreSure;
        this.statusBtn = statusBtn;
        this.tvLongClickTip = tvLongClickTip;
    }

    public static ActivityCamera2Binding inflate(LayoutInflater inflater) {
        // With a null parent the XML root's layout params are not resolved against any container;
        // the layout's root must be a ConstraintLayout or this cast throws ClassCastException.
        ConstraintLayout root = (ConstraintLayout) inflater.inflate(R.layout.activity_camera2, null, false);
        // findViewById gives null for an id not in the layout and the casts pass null through, so
        // a missing view shows up later as a null field rather than failing here.
        return new ActivityCamera2Binding(root,
                (CustomCameraView) root.findViewById(R.id.flow_camera),
                (ImageView) root.findViewById(R.id.iv_camera_close),
                (ImageView) root.findViewById(R.id.iv_pre_back),
                (ImageView) root.findViewById(R.id.iv_camera_change),
                (ImageView) root.findViewById(R.id.iv_pre_sure),
                (CircleStatusButton) root.findViewById(R.id.status_btn),
                (TextView) root.findViewById(R.id.tv_long_click_tip));
    }
}
