/*
 * inflate creates act_playmusic_page without a parent and passes it to bind, which only casts the
 * root; no child views are looked up, so the root is the only field.
 */
package app.core.init.view;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.dradenix.mjsleep.R;

/**
 * View binding of the stand-alone music page: its root is the container the music fragment goes
 * into (play_music_page).
 */
public final class ActPlaymusicPageBinding {
  @NonNull
  public final FrameLayout root;

  public ActPlaymusicPageBinding(@NonNull FrameLayout root) {
    this.root = root;
  }

  @NonNull
  public static ActPlaymusicPageBinding inflate(@NonNull LayoutInflater inflater) {
    return bind(inflater.inflate(R.layout.act_playmusic_page, null, false));
  }

  /**
   * The view must be the FrameLayout root of act_playmusic_page.
   */
  @NonNull
  public static ActPlaymusicPageBinding bind(@NonNull View rootView) {
    // A root of any other type throws ClassCastException here.
    return new ActPlaymusicPageBinding((FrameLayout) rootView);
  }
}
