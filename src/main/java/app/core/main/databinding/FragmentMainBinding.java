/*
 * Binds fragment_main's views into fields once, so callers reach them without repeated lookups.
 * inflate resolves layout params against the given parent but never lets the inflater attach the
 * view; it attaches the view itself when asked and then calls bind. bind looks up each id in a
 * fixed order inside a labelled block and leaves the block at the first null, carrying that id to
 * the error. Only when every view is found does it build the binding.
 */
package app.core.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.airbnb.lottie.LottieAnimationView;
import com.dradenix.imageview.FaceImageView;
import com.dradenix.mainmodule.view.pelvidex.MessageBarView;
import com.dradenix.mjem.view.AudioNameDanmuView;
import com.dradenix.mjsleep.R;

/**
 * Holds views of the main screen: the scene pager, the head and nickname, the right button area,
 * the back-to-camp entrance, the message bar, the playing song's name and the day/night switches.
 */
public final class FragmentMainBinding {
  /**
   * The root is private and read through getRoot, unlike the other views, which are public final
   * fields.
   */
  @NonNull
  private final ConstraintLayout rootView;

  public final AudioNameDanmuView audioAni;

  public final LottieAnimationView dayMode;

  public final FaceImageView ivMainHead;

  public final ImageView ivBackToCamp;

  /**
   * layBackToCamp, layHead and layRightBtnArea are the containers TranslationAnimObserver slides;
   * bind assigns them as LinearLayout, so a view of another type under these ids throws
   * ClassCastException.
   */
  public final LinearLayout layBackToCamp;

  public final LinearLayout layHead;

  public final LinearLayout layRightBtnArea;

  public final ImageView mainIvTimer;

  public final ImageView mainMsg;

  public final ImageView mainShare;

  public final TextView mainTvTimer;

  public final MessageBarView messageBarView;

  public final LottieAnimationView nightMode;

  public final TextView tvBackToCamp;

  public final TextView tvMainNickName;

  public final ViewPager2 viewPager;

  /**
   * Private, so instances come only from bind, which passes a constructor argument only after
   * finding that view non-null.
   */
  private FragmentMainBinding(ConstraintLayout rootView, AudioNameDanmuView audioAni,
      LottieAnimationView dayMode, FaceImageView ivMainHead, ImageView ivBackToCamp,
      LinearLayout layBackToCamp, LinearLayout layHead, LinearLayout layRightBtnArea,
      ImageView mainIvTimer, ImageView mainMsg, ImageView mainShare, TextView mainTvTimer,
      MessageBarView messageBarView, LottieAnimationView nightMode, TextView tvBackToCamp,
      TextView tvMainNickName, ViewPager2 viewPager) {
    this.rootView = rootView;
    this.audioAni = audioAni;
    this.dayMode = dayMode;
    this.ivMainHead = ivMainHead;
    this.ivBackToCamp = ivBackToCamp;
    this.layBackToCamp = layBackToCamp;
    this.layHead = layHead;
    this.layRightBtnArea = layRightBtnArea;
    this.mainIvTimer = mainIvTimer;
    this.mainMsg = mainMsg;
    this.mainShare = mainShare;
    this.mainTvTimer = mainTvTimer;
    this.messageBarView = messageBarView;
    this.nightMode = nightMode;
    this.tvBackToCamp = tvBackToCamp;
    this.tvMainNickName = tvMainNickName;
    this.viewPager = viewPager;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the XML root's layout params be resolved against it, while false keeps
    // the inflater from attaching; attaching is done by hand below.
    View root = inflater.inflate(R.layout.fragment_main, parent, false);
    // When attachToParent is true, parent must not be null, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the view has been added, so if a view is missing the exception is thrown
    // with the root already inside parent.
    return bind(root);
  }

  /**
   * Binds the views of fragment_main; the first missing view is named in the exception.
   */
  @NonNull
  public static FragmentMainBinding bind(@NonNull View root) {
    // id is set before every lookup, so after a break it still names the view that was missing.
    int id;
    // A labelled block: break missingId skips the return and falls through to the throw below, and
    // finishing all lookups returns from inside it. For example, if day_mode is absent, id holds
    // R.id.day_mode at the break, and the message ends with that view's resource name.
    missingId: {
      id = R.id.audio_ani;
      AudioNameDanmuView audioAni = root.findViewById(id);
      if (audioAni == null) {
        break missingId;
      }
      id = R.id.day_mode;
      LottieAnimationView dayMode = root.findViewById(id);
      if (dayMode == null) {
        break missingId;
      }
      id = R.id.iv_main_head;
      FaceImageView ivMainHead = root.findViewById(id);
      if (ivMainHead == null) {
        break missingId;
      }
      id = R.id.iv_back_to_camp;
      ImageView ivBackToCamp = root.findViewById(id);
      if (ivBackToCamp == null) {
        break missingId;
      }
      id = R.id.lay_back_to_camp;
      LinearLayout layBackToCamp = root.findViewById(id);
      if (layBackToCamp == null) {
        break missingId;
      }
      id = R.id.lay_head;
      LinearLayout layHead = root.findViewById(id);
      if (layHead == null) {
        break missingId;
      }
      id = R.id.lay_right_btn_area;
      LinearLayout layRightBtnArea = root.findViewById(id);
      if (layRightBtnArea == null) {
        break missingId;
      }
      id = R.id.main_iv_timer;
      ImageView mainIvTimer = root.findViewById(id);
      if (mainIvTimer == null) {
        break missingId;
      }
      id = R.id.main_msg;
      ImageView mainMsg = root.findViewById(id);
      if (mainMsg == null) {
        break missingId;
      }
      id = R.id.main_share;
      ImageView mainShare = root.findViewById(id);
      if (mainShare == null) {
        break missingId;
      }
      id = R.id.main_tv_timer;
      TextView mainTvTimer = root.findViewById(id);
      if (mainTvTimer == null) {
        break missingId;
      }
      id = R.id.message_bar_view;
      MessageBarView messageBarView = root.findViewById(id);
      if (messageBarView == null) {
        break missingId;
      }
      id = R.id.night_mode;
      LottieAnimationView nightMode = root.findViewById(id);
      if (nightMode == null) {
        break missingId;
      }
      id = R.id.tv_back_to_camp;
      TextView tvBackToCamp = root.findViewById(id);
      if (tvBackToCamp == null) {
        break missingId;
      }
      id = R.id.tv_main_nick_name;
      TextView tvMainNickName = root.findViewById(id);
      if (tvMainNickName == null) {
        break missingId;
      }
      id = R.id.view_pager;
      ViewPager2 viewPager = root.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }
      // The cast is reached only when every view exists; a root that is not a ConstraintLayout
      // throws ClassCastException instead of the missing-view error.
      return new FragmentMainBinding((ConstraintLayout) root, audioAni, dayMode, ivMainHead,
          ivBackToCamp, layBackToCamp, layHead, layRightBtnArea, mainIvTimer, mainMsg, mainShare,
          mainTvTimer, messageBarView, nightMode, tvBackToCamp, tvMainNickName, viewPager);
    }
    // getResourceName turns the numeric id into its package:type/entry name for the message.
    String missingId = root.getResources().getResourceName(id);
    // Thrown rather than returning null, so callers get either a complete binding or none.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
