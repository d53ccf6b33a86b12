/*
 * Wraps an already inflated item view and keeps typed references to its children for an adapter to
 * fill. bind checks nothing: a missing id leaves its field null, and a view of another type fails
 * the cast with ClassCastException.
 */
package app.base.main.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.dradenix.mainmodule.R;

/**
 * Views of rv_item, one interaction in the message centre.
 */
public final class RvItemBinding {
  public final ConstraintLayout root;

  public final View layContent;

  public final ImageView ivAction;

  public final TextView tvTitle;

  public final TextView tvTime;

  public final TextView tvAction;

  public RvItemBinding(ConstraintLayout root, View layContent, ImageView ivAction, TextView tvTitle,
      TextView tvTime, TextView tvAction) {
    this.root = root;
    this.layContent = layContent;
    this.ivAction = ivAction;
    this.tvTitle = tvTitle;
    this.tvTime = tvTime;
    this.tvAction = tvAction;
  }

  @NonNull
  public static RvItemBinding bind(@NonNull View view) {
    // The view passed in must itself be the ConstraintLayout root; layContent is kept as a plain
    // View.
    return new RvItemBinding((ConstraintLayout) view, view.findViewById(R.id.lay_content),
        (ImageView) view.findViewById(R.id.iv_action), (TextView) view.findViewById(R.id.tv_title),
        (TextView) view.findViewById(R.id.tv_time), (TextView) view.findViewById(R.id.tv_action));
  }
}
