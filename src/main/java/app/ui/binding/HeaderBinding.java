/*
 * Holds references to a header's root ConstraintLayout and its image, title and subtitle views.
 * All are final fields, assigned once by the constructor and never reassigned.
 */
package app.ui.binding;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

public final class HeaderBinding {
  public final ConstraintLayout rootLayout;

  public final ImageView imageView;

  public final TextView titleView;

  public final TextView subtitleView;

  public HeaderBinding(ConstraintLayout rootLayout, ImageView imageView, TextView titleView,
      TextView subtitleView) {
    this.rootLayout = rootLayout;
    this.imageView = imageView;
    this.titleView = titleView;
    this.subtitleView = subtitleView;
  }
}
