/*
 * Looks up the publish tip page's views once and keeps them as fields; inflate builds the layout
 * without a parent, so the root is not attached anywhere yet.
 */
package app.core.camera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.dradenix.camera.R;

/**
 * Views of activity_publish_picture_tip, the guide picture over the publish page.
 */
public final class ActivityPublishPictureTipBinding {
  public final FrameLayout root;

  public final ImageView ivPicture;

  public final View clickArea;

  public ActivityPublishPictureTipBinding(FrameLayout root, ImageView ivPicture, View clickArea) {
    this.root = root;
    this.ivPicture = ivPicture;
    this.clickArea = clickArea;
  }

  @NonNull
  public static ActivityPublishPictureTipBinding inflate(@NonNull LayoutInflater inflater) {
    View view = inflater.inflate(R.layout.activity_publish_picture_tip, null, false);
    // The layout's root must be a FrameLayout or the cast throws; a missing iv_picture or
    // click_area id yields a null field, not an exception.
    return new ActivityPublishPictureTipBinding((FrameLayout) view,
        (ImageView) view.findViewById(R.id.iv_picture), view.findViewById(R.id.click_area));
  }
}
