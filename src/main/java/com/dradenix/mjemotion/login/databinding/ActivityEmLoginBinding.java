/*
 * Inflates the phone login layout in one pass. It groups the number-entry views into a
 * LayoutViewHolder, which MJEMLoginActivity reaches as views, and keeps the agreement row's
 * container, checkbox and tip as direct fields. Every lookup happens once in inflate, right after
 * the layout is inflated without a parent.
 */
package com.dradenix.mjemotion.login.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.dradenix.mjemotion.login.R;
import com.dradenix.titlebar.MJTitleBar;

import app.views.LayoutViewHolder;

/**
 * Views of activity_em_login: the phone number page's views (LayoutViewHolder) and its agreement
 * row with the tip that shows when the box is not ticked.
 */
public final class ActivityEmLoginBinding {
  public final ConstraintLayout root;

  public final LayoutViewHolder views;

  public final View treatyLayout;

  public final CheckBox cbTreaty;

  public final TextView treatyTip;

  public ActivityEmLoginBinding(ConstraintLayout root, LayoutViewHolder views, View treatyLayout,
      CheckBox cbTreaty, TextView treatyTip) {
    this.root = root;
    this.views = views;
    this.treatyLayout = treatyLayout;
    this.cbTreaty = cbTreaty;
    this.treatyTip = treatyTip;
  }

  @NonNull
  public static ActivityEmLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflated without a parent; the layout root must be a ConstraintLayout.
    ConstraintLayout root = (ConstraintLayout) inflater.inflate(R.layout.activity_em_login, null, false);
    // Arguments are positional, so reordering these lookups changes which view each
    // LayoutViewHolder field holds.
    LayoutViewHolder views = new LayoutViewHolder(root,
        (EditText) root.findViewById(R.id.phone_num_edit),
        (RelativeLayout) root.findViewById(R.id.area_layout),
        (ImageView) root.findViewById(R.id.clear_phone_num),
        (TextView) root.findViewById(R.id.country_code_text),
        (MJTitleBar) root.findViewById(R.id.get_back_img),
        (TextView) root.findViewById(R.id.hint_info),
        (TextView) root.findViewById(R.id.next_step),
        (TextView) root.findViewById(R.id.phone_num_error_info),
        (TextView) root.findViewById(R.id.tv_agree));
    // treaty_layout stays a plain View because the activity only moves it, with the TRANSLATION_X
    // shake.
    return new ActivityEmLoginBinding(root, views, root.findViewById(R.id.treaty_layout),
        (CheckBox) root.findViewById(R.id.cb_treaty), (TextView) root.findViewById(R.id.treaty_tip));
  }
}
