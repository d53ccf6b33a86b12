/*
 * Finds and holds the views of one list-item card layout as typed fields. bind searches the given
 * root for eight required ids in a fixed order and throws an exception naming the first one that
 * is missing. Otherwise it casts the root to RelativeLayout and builds the binding. The field
 * names do not match the ids they hold, so check the id mapping below before changing the layout.
 */
package app.ui.binding2;

import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.airbnb.lottie.LottieAnimationView;
import com.dradenix.imageview.RoundCornerImageView;
import android.view.View;

import com.dradenix.mjem.R;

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
   * The root argument is accepted, but no field keeps it.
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

  /**
   * Looks the views up by their ids; the root must be a RelativeLayout.
   */
  @NonNull
  public static CardViewBinding bind(@NonNull View rootView) {
    int id;
    // Because id is set before each lookup, a break leaves it naming the missing view; for
    // example, a missing lottie_playing leaves id equal to R.id.lottie_playing.
    missingId: {
      id = R.id.iv_icon_cover;
      // authorAvatar is iv_icon_cover and coverImage is iv_cover; both must be
      // RoundCornerImageView instances.
      RoundCornerImageView authorAvatar = rootView.findViewById(id);
      if (authorAvatar == null) {
        break missingId;
      }
      id = R.id.iv_cover;
      RoundCornerImageView coverImage = rootView.findViewById(id);
      if (coverImage == null) {
        break missingId;
      }
      id = R.id.lottie_playing;
      // respectLottie is lottie_playing, saveLottie is lottie_downloading and videoContainer is
      // rl_audio_list_item.
      LottieAnimationView respectLottie = rootView.findViewById(id);
      if (respectLottie == null) {
        break missingId;
      }
      id = R.id.lottie_downloading;
      LottieAnimationView saveLottie = rootView.findViewById(id);
      if (saveLottie == null) {
        break missingId;
      }
      id = R.id.rl_audio_list_item;
      RelativeLayout videoContainer = rootView.findViewById(id);
      if (videoContainer == null) {
        break missingId;
      }
      id = R.id.tv_audio_summary;
      // respectCount is tv_audio_summary, saveCount is tv_audio_duration and infoText is tv_title.
      TextView respectCount = rootView.findViewById(id);
      if (respectCount == null) {
        break missingId;
      }
      id = R.id.tv_audio_duration;
      TextView saveCount = rootView.findViewById(id);
      if (saveCount == null) {
        break missingId;
      }
      id = R.id.tv_title;
      TextView infoText = rootView.findViewById(id);
      if (infoText == null) {
        break missingId;
      }
      // The cast fails with ClassCastException when the root is not a RelativeLayout.
      return new CardViewBinding((RelativeLayout) rootView, authorAvatar, coverImage, respectLottie,
          saveLottie, videoContainer, respectCount, saveCount, infoText);
    }
    // Reached only through a break, with id still holding the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
