/*
 * Finds and holds the views of the play-bar control layout so callers can use them as typed
 * fields. bind looks up each required id under the given root in a fixed order and stops at the
 * first one that is missing, throwing an exception that names that id. Otherwise it builds the
 * binding from the found views. MainViewBinding reaches this through its play_bar_controls child.
 */
package app.ui.binding2;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.airbnb.lottie.LottieAnimationView;
import android.view.View;

import com.dradenix.mjem.R;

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
   * Only the six icon and animation views are kept in fields; the root, container and inner frame
   * are accepted as arguments but no field holds them.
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

  /**
   * Looks the views up by their ids; the root must be a FrameLayout.
   */
  @NonNull
  public static AnimationViewBinding bind(@NonNull View rootView) {
    int id;
    // Each step writes its id into id before searching, so a break leaves id holding exactly the
    // id that was not found. For example, if iv_mode is absent, id is R.id.iv_mode and the later
    // lookups never run.
    missingId: {
      id = R.id.play_bar_container;
      RelativeLayout container = rootView.findViewById(id);
      if (container == null) {
        break missingId;
      }
      id = R.id.play_bar_frame;
      FrameLayout innerFrame = rootView.findViewById(id);
      if (innerFrame == null) {
        break missingId;
      }
      id = R.id.iv_play_bar_play;
      // centerIcon is iv_play_bar_play; orbitIcon1 to orbitIcon4 are iv_mode, iv_play_bar_prev,
      // iv_play_bar_next and v_play_bar_playlist, in that order.
      ImageView centerIcon = rootView.findViewById(id);
      if (centerIcon == null) {
        break missingId;
      }
      id = R.id.play_bar_loading;
      LottieAnimationView loadingAnimation = rootView.findViewById(id);
      if (loadingAnimation == null) {
        break missingId;
      }
      id = R.id.iv_mode;
      ImageView orbitIcon1 = rootView.findViewById(id);
      if (orbitIcon1 == null) {
        break missingId;
      }
      id = R.id.iv_play_bar_prev;
      ImageView orbitIcon2 = rootView.findViewById(id);
      if (orbitIcon2 == null) {
        break missingId;
      }
      id = R.id.iv_play_bar_next;
      ImageView orbitIcon3 = rootView.findViewById(id);
      if (orbitIcon3 == null) {
        break missingId;
      }
      id = R.id.v_play_bar_playlist;
      ImageView orbitIcon4 = rootView.findViewById(id);
      if (orbitIcon4 == null) {
        break missingId;
      }
      // The cast throws ClassCastException when the root is not a FrameLayout, even if every child
      // was found.
      return new AnimationViewBinding((FrameLayout) rootView, container, innerFrame, centerIcon,
          loadingAnimation, orbitIcon1, orbitIcon2, orbitIcon3, orbitIcon4);
    }
    // Reached only through a break; getResourceName turns the failing id into its full resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
