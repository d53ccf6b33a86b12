/*
 * View binding holding a root RelativeLayout and a TouchImageView, both marked non-null.
 */
package app.share.ui.binding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.dradenix.imageview.TouchImageView;

public final class ShareImageBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final TouchImageView image;

  public ShareImageBinding(@NonNull RelativeLayout rootView, @NonNull View layout,
      @NonNull TouchImageView image) {
    this.rootView = rootView;
    this.image = image;
  }
}
