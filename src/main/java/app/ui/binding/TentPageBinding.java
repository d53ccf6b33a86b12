/*
 * Wraps views from an already inflated scene root, which the caller supplies to bind. bind checks
 * five child ids in a fixed order, and all five must be present or it throws. The binding keeps
 * the root FrameLayout together with the camp view, the two image views and the container layout.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.dradenix.mainmodule.R;
import com.dradenix.mainmodule.view.tent.CampView;

public final class TentPageBinding {
  public final FrameLayout frameLayout;

  public final CampView campView;

  public final ImageView topImageView;

  public final ImageView bottomImageView;

  public final FrameLayout containerLayout;

  public TentPageBinding(FrameLayout frameLayout, CampView campView, FrameLayout tabLayout,
      ImageView topImageView, ImageView bottomImageView, FrameLayout containerLayout) {
    this.frameLayout = frameLayout;
    this.campView = campView;
    this.topImageView = topImageView;
    this.bottomImageView = bottomImageView;
    this.containerLayout = containerLayout;
  }

  /**
   * Looks the views up in a fragment_main_scene root; the first missing one is named in the
   * exception.
   */
  public static TentPageBinding bind(View rootView) {
    // id moves forward with each lookup, so the failure message names the first absent view in
    // this order.
    int id = R.id.scene_camp_view;
    CampView campView = rootView.findViewById(id);
    if (campView != null) {
      id = R.id.scene_tab_layout;
      FrameLayout tabLayout = rootView.findViewById(id);
      if (tabLayout != null) {
        id = R.id.scene_top_image;
        ImageView topImageView = rootView.findViewById(id);
        if (topImageView != null) {
          id = R.id.scene_bottom_image;
          ImageView bottomImageView = rootView.findViewById(id);
          if (bottomImageView != null) {
            id = R.id.scene_container_layout;
            FrameLayout containerLayout = rootView.findViewById(id);
            if (containerLayout != null) {
              // The root passed in must be a FrameLayout, or this cast throws ClassCastException.
              return new TentPageBinding((FrameLayout) rootView, campView, tabLayout, topImageView,
                  bottomImageView, containerLayout);
            }
          }
        }
      }
    }
    // Throws a NullPointerException whose message carries the missing view's resource name, rather
    // than handing back a partial binding.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
