/*
 * Inflates the SMS code layout and looks each view up by id once, so the activity reads final
 * fields instead of calling findViewById again. The layout is inflated without a parent, and the
 * activity passes root to setContentView. Each lookup is cast to the type the activity uses. An id
 * missing from the layout leaves its field null until first use.
 */
package com.dradenix.mjemotion.login.databinding;

import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.dradenix.mjemotion.login.R;
import com.dradenix.titlebar.MJTitleBar;

/**
 * Views of activity_em_input_sns_code, the SMS code page.
 */
public final class ActivityEmInputSnsCodeBinding {
  public final ConstraintLayout root;

  public final MJTitleBar titleBar;

  public final TextView tvPoint;

  public final EditText etCode;

  public final ImageView ivInputClear;

  public final TextView tvError;

  public final TextView tvRemind;

  public final TextView tvActionLogin;

  /**
   * Only stores the views; inflate passes them in this order, and the arguments are positional.
   */
  public ActivityEmInputSnsCodeBinding(ConstraintLayout root, MJTitleBar titleBar, TextView tvPoint,
      EditText etCode, ImageView ivInputClear, TextView tvError, TextView tvRemind,
      TextView tvActionLogin) {
    this.root = root;
    this.titleBar = titleBar;
    this.tvPoint = tvPoint;
    this.etCode = etCode;
    this.ivInputClear = ivInputClear;
    this.tvError = tvError;
    this.tvRemind = tvRemind;
    this.tvActionLogin = tvActionLogin;
  }

  @NonNull
  public static ActivityEmInputSnsCodeBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with attachToRoot false returns the layout's own root, which must be a
    // ConstraintLayout or the cast throws.
    ConstraintLayout root = (ConstraintLayout) inflater.inflate(R.layout.activity_em_input_sns_code, null, false);
    return new ActivityEmInputSnsCodeBinding(root,
        (MJTitleBar) root.findViewById(R.id.title_bar),
        (TextView) root.findViewById(R.id.tv_point),
        (EditText) root.findViewById(R.id.et_code),
        (ImageView) root.findViewById(R.id.iv_input_clear),
        (TextView) root.findViewById(R.id.tv_error),
        (TextView) root.findViewById(R.id.tv_remind),
        (TextView) root.findViewById(R.id.tv_action_login));
  }
}
