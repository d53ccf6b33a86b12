/*
 * Typed references to four views of lay_edit_top. bind looks them up by id under the root, and the
 * constructor keeps only those four. The root and the three null arguments are never stored, so
 * they need no lookup.
 */
package com.dradenix.usercenter.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dradenix.EditTextCancelable;
import com.dradenix.usercenter.R;

/**
 * Keeps only the input, icon and label of a search bar.
 */
public final class LayEditTopBinding {

    public final LinearLayout topClayBottom;
    public final EditTextCancelable topEtNickname;
    public final ImageView topIvDialogClose2;
    public final TextView topTvDialogBtnFinish;

    /**
     * clearText, searchIcon, inputLayout, frameLayout and extraLabel are accepted but not stored.
     */
    public LayEditTopBinding(View clearText, LinearLayout container, ImageView searchIcon, EditTextCancelable editText, ImageView icon, RelativeLayout inputLayout, FrameLayout frameLayout, TextView label, TextView extraLabel) {
        super();
        // The four fields take the second, fourth, fifth and eighth parameters, in that order.
        this.topClayBottom = container;
        this.topEtNickname = editText;
        this.topIvDialogClose2 = icon;
        this.topTvDialogBtnFinish = label;
    }

    /** The views of lay_edit_top, looked up under the given root. */
    public static LayEditTopBinding bind(View root) {
        // The nulls fill searchIcon, inputLayout, frameLayout and extraLabel, none of which is
        // kept.
        return new LayEditTopBinding(root, (LinearLayout) root.findViewById(R.id.top_clay_bottom), null,
                (EditTextCancelable) root.findViewById(R.id.top_et_nickname),
                (ImageView) root.findViewById(R.id.top_iv_dialog_close2), null, null,
                (TextView) root.findViewById(R.id.top_tv_dialog_btn_finish), null);
    }
}
