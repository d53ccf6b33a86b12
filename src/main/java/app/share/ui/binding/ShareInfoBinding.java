/*
 * View binding holding the title, subtitle and footer TextViews and the icon ImageView, all marked
 * non-null, passed in together with a ConstraintLayout root.
 */
package app.share.ui.binding;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

public final class ShareInfoBinding {
  @NonNull
  public final TextView footerView;

  @NonNull
  public final ImageView iconView;

  @NonNull
  public final TextView subtitleView;

  @NonNull
  public final TextView titleView;

  public ShareInfoBinding(@NonNull ConstraintLayout rootView, @NonNull TextView footerView,
      @NonNull ImageView iconView, @NonNull TextView subtitleView, @NonNull TextView titleView) {
    this.footerView = footerView;
    this.iconView = iconView;
    this.subtitleView = subtitleView;
    this.titleView = titleView;
  }
}
