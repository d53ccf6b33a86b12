/*
 * Holds typed references to the views of activity_user_info_setting. bind looks up each view by id
 * under the given root and passes them all to the constructor, which keeps thirteen of them as
 * public final fields. The root must itself be a FrameLayout, and every id found must have the
 * view class it is cast to, or bind throws ClassCastException. An id that is absent gives a null
 * field instead.
 */
package com.dradenix.usercenter.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.dradenix.usercenter.R;

/**
 * Holds the frames, icons and button bar of a framed screen.
 */
public final class ActivityUserInfoSettingBinding {

    /**
     * This is the view passed to bind itself, not one found by id.
     */
    public final FrameLayout root;
    public final ConstraintLayout clayBoy;
    public final FrameLayout clayContainer;
    public final ConstraintLayout clayGirl;
    public final LinearLayout clayTop;
    public final TextView divider;
    public final ImageView ivDialogClose;
    public final ImageView ivDialogHeadBoy;
    public final ImageView ivDialogHeadGirl;
    public final ImageView ivDialogRadioBoy;
    public final ImageView ivDialogRadioGirl;
    public final LinearLayoutCompat layEmpty;
    public final FrameLayout outLay;

    /**
     * infoLayout, textA, textB and textC are accepted but not stored.
     */
    public ActivityUserInfoSettingBinding(FrameLayout frameA, ConstraintLayout rootLayout, FrameLayout frameB, ConstraintLayout contentLayout, ConstraintLayout infoLayout, LinearLayout listLayout, TextView title, ImageView iconA, ImageView iconB, ImageView iconC, ImageView iconD, ImageView iconE, LinearLayoutCompat buttonBar, FrameLayout frameC, TextView textA, TextView textB, TextView textC) {
        super();
        // Parameters are matched to fields by position, not by name: the second becomes clayBoy,
        // the fourth clayGirl and the sixth clayTop.
        this.root = frameA;
        this.clayBoy = rootLayout;
        this.clayContainer = frameB;
        this.clayGirl = contentLayout;
        this.clayTop = listLayout;
        // divider is typed as a TextView and takes the seventh argument.
        this.divider = title;
        this.ivDialogClose = iconA;
        this.ivDialogHeadBoy = iconB;
        this.ivDialogHeadGirl = iconC;
        this.ivDialogRadioBoy = iconD;
        this.ivDialogRadioGirl = iconE;
        this.layEmpty = buttonBar;
        // outLay takes the fourteenth argument; nothing after it is kept.
        this.outLay = frameC;
    }

    /** The views of activity_user_info_setting under its root. */
    public static ActivityUserInfoSettingBinding bind(View root) {
        // Arguments follow the constructor's order; the null in fifth place and the three trailing
        // nulls fill parameters that are never stored, so no lookup is made for them.
        return new ActivityUserInfoSettingBinding((FrameLayout) root, (ConstraintLayout) root.findViewById(R.id.clay_boy),
                (FrameLayout) root.findViewById(R.id.clay_container), (ConstraintLayout) root.findViewById(R.id.clay_girl), null,
                (LinearLayout) root.findViewById(R.id.clay_top), (TextView) root.findViewById(R.id.divider),
                (ImageView) root.findViewById(R.id.iv_dialog_close), (ImageView) root.findViewById(R.id.iv_dialog_head_boy),
                (ImageView) root.findViewById(R.id.iv_dialog_head_girl), (ImageView) root.findViewById(R.id.iv_dialog_radio_boy),
                (ImageView) root.findViewById(R.id.iv_dialog_radio_girl), (LinearLayoutCompat) root.findViewById(R.id.lay_empty),
                (FrameLayout) root.findViewById(R.id.out_lay), null, null, null);
    }
}
