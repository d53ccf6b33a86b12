package app.ui.binding;

import android.widget.FrameLayout;
import android.widget.ImageView;

import com.dradenix.mainmodule.view.tent.CampView;

/**
 * Holds the views of the tent page.
 */
public final class TentPageBinding {
  public final FrameLayout frameLayout;

  public final CampView campView;

  public final ImageView topImageView;

  public final ImageView bottomImageView;

  public final FrameLayout containerLayout;

  /**
   * tabLayout is taken but not stored.
   */
  public TentPageBinding(FrameLayout frameLayout, CampView campView, FrameLayout tabLayout,
      ImageView topImageView, ImageView bottomImageView, FrameLayout containerLayout) {
    this.frameLayout = frameLayout;
    this.campView = campView;
    this.topImageView = topImageView;
    this.bottomImageView = bottomImageView;
    this.containerLayout = containerLayout;
  }
}
