package app.ui.binding2;

import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.airbnb.lottie.LottieAnimationView;
import com.dradenix.imageview.RoundCornerImageView;

/**
 * Holds the views of one content card. The root passed in is not kept.
 */
public final class CardViewBinding {
  @NonNull
  public final RoundCornerImageView authorAvatar;

  @NonNull
  public final RoundCornerImageView coverImage;

  @NonNull
  public final TextView respectCount;

  @NonNull
  public final LottieAnimationView respectLottie;

  @NonNull
  public final LottieAnimationView saveLottie;

  @NonNull
  public final TextView saveCount;

  @NonNull
  public final TextView infoText;

  @NonNull
  public final RelativeLayout videoContainer;

  /**
   * Parameter order is avatar, cover, the two animations, video container, then the three texts;
   * callers must match it.
   */
  public CardViewBinding(@NonNull RelativeLayout rootView, @NonNull RoundCornerImageView authorAvatar,
      @NonNull RoundCornerImageView coverImage, @NonNull LottieAnimationView respectLottie,
      @NonNull LottieAnimationView saveLottie, @NonNull RelativeLayout videoContainer,
      @NonNull TextView respectCount, @NonNull TextView saveCount,
      @NonNull TextView infoText) {
    this.authorAvatar = authorAvatar;
    this.coverImage = coverImage;
    this.respectLottie = respectLottie;
    this.saveLottie = saveLottie;
    this.videoContainer = videoContainer;
    this.respectCount = respectCount;
    this.saveCount = saveCount;
    this.infoText = infoText;
  }
}
