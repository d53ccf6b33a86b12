/*
 * Looks up each view of the pop_window_tent_action layout once and exposes it as a final field, so
 * popup code reaches the head, the name, the action icons and the song states without repeated
 * lookups. inflate is the only way to build one. It inflates the layout without attaching it,
 * attaches it by hand if asked, builds the binding from the root, and then checks every required
 * id. The layout's root must be a FrameLayout, because it is cast to one.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.dradenix.mainmodule.R;

/**
 * Views of the popup shown over another camper's tent: head, name, sign, the four action icons
 * and the song area (loading, playing, offline).
 */
public final class PopWindowTentActionBinding {
  @NonNull
  private final FrameLayout rootView;
  public final LinearLayout layContent;
  public final ImageView ivHead;
  public final TextView tvName;
  public final ImageView ivSex;
  public final TextView tvSex;
  public final ImageView ivPat;
  public final ImageView ivHug;
  public final ImageView ivShowHeart;
  public final ImageView ivListenSong;
  public final LinearLayout outLaySongName;
  public final TextView tvSongHint;
  public final LinearLayout laySongLoading;
  public final LottieAnimationView lottieLoading;
  public final TextView tvSongLoading;
  public final LinearLayout layPlaying;
  public final LottieAnimationView lottiePlaying;
  public final TextView tvSongName;
  public final LinearLayout clOffLine;

  /**
   * Private, so every instance comes from inflate, which verifies the ids. The same root view
   * serves both as the typed root and as the source of the lookups.
   */
  private PopWindowTentActionBinding(FrameLayout rootView, View root) {
    this.rootView = rootView;
    this.layContent = root.findViewById(R.id.lay_content);
    this.ivHead = root.findViewById(R.id.iv_head);
    this.tvName = root.findViewById(R.id.tv_name);
    this.ivSex = root.findViewById(R.id.iv_sex);
    this.tvSex = root.findViewById(R.id.tv_sex);
    this.ivPat = root.findViewById(R.id.iv_pat);
    this.ivHug = root.findViewById(R.id.iv_hug);
    this.ivShowHeart = root.findViewById(R.id.iv_show_heart);
    this.ivListenSong = root.findViewById(R.id.iv_listen_song);
    this.outLaySongName = root.findViewById(R.id.out_lay_song_name);
    this.tvSongHint = root.findViewById(R.id.tv_song_hint);
    this.laySongLoading = root.findViewById(R.id.lay_song_loading);
    this.lottieLoading = root.findViewById(R.id.lottie_loading);
    this.tvSongLoading = root.findViewById(R.id.tv_song_loading);
    this.layPlaying = root.findViewById(R.id.lay_playing);
    this.lottiePlaying = root.findViewById(R.id.lottie_playing);
    this.tvSongName = root.findViewById(R.id.tv_song_name);
    this.clOffLine = root.findViewById(R.id.cl_off_line);
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopWindowTentActionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false returns the layout's own root rather than the parent,
    // and the FrameLayout cast below relies on that. Attaching is then done explicitly.
    View root = inflater.inflate(R.layout.pop_window_tent_action, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    PopWindowTentActionBinding binding = new PopWindowTentActionBinding((FrameLayout) root, root);
    // Every field's id is checked again. The first one absent from the layout throws and names its
    // resource, so a layout without cl_off_line fails with that id's full resource name instead of
    // leaving clOffLine null.
    int[] ids = {R.id.lay_content, R.id.iv_head, R.id.tv_name, R.id.iv_sex, R.id.tv_sex, R.id.iv_pat,
        R.id.iv_hug, R.id.iv_show_heart, R.id.iv_listen_song, R.id.out_lay_song_name,
        R.id.tv_song_hint, R.id.lay_song_loading, R.id.lottie_loading, R.id.tv_song_loading,
        R.id.lay_playing, R.id.lottie_playing, R.id.tv_song_name, R.id.cl_off_line};
    for (int id : ids) {
      if (root.findViewById(id) == null) {
        String missingId = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
      }
    }
    return binding;
  }
}
