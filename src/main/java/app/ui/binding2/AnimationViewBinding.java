package app.ui.binding2;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.airbnb.lottie.LottieAnimationView;

/**
 * Holds the loading animation views. The root, container and inner frame are accepted but not
 * kept.
 */
public final class AnimationViewBinding {
  @NonNull
  public final ImageView centerIcon;

  @NonNull
  public final LottieAnimationView loadingAnimation;

  @NonNull
  public final ImageView orbitIcon1;

  @NonNull
  public final ImageView orbitIcon2;

  @NonNull
  public final ImageView orbitIcon3;

  @NonNull
  public final ImageView orbitIcon4;

  /**
   * Only the icons and the animation are stored; the first three arguments are dropped.
   */
  public AnimationViewBinding(@NonNull FrameLayout rootView, @NonNull RelativeLayout container,
      @NonNull FrameLayout innerFrame, @NonNull ImageView centerIcon,
      @NonNull LottieAnimationView loadingAnimation, @NonNull ImageView orbitIcon1,
      @NonNull ImageView orbitIcon2, @NonNull ImageView orbitIcon3,
      @NonNull ImageView orbitIcon4) {
    this.centerIcon = centerIcon;
    this.loadingAnimation = loadingAnimation;
    this.orbitIcon1 = orbitIcon1;
    this.orbitIcon2 = orbitIcon2;
    this.orbitIcon3 = orbitIcon3;
    this.orbitIcon4 = orbitIcon4;
  }
}
