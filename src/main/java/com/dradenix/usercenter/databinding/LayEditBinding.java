/*
 * Typed references to the views of lay_edit. bind passes the root followed by eight views found by
 * id, and the constructor keeps those eight but drops the root and the trailing null. Each cast
 * must match the layout's view class or bind throws; a missing id leaves its field null.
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
 * Holds the views of a cancelable search input.
 */
public final class LayEditBinding {

    public final LinearLayout clayBottom;
    public final View emptyView;
    public final ImageView etClickableMask;
    public final EditTextCancelable etNickname;
    public final ImageView ivDialogClose2;
    public final RelativeLayout layEditTitle;
    public final FrameLayout layEt;
    public final TextView tvDialogBtnFinish;

    /**
     * The first View parameter and extraLabel are not stored.
     */
    public LayEditBinding(View searchIcon, LinearLayout container, View divider, ImageView clearIcon, EditTextCancelable editText, ImageView searchIconView, RelativeLayout frame, FrameLayout frameLayout, TextView label, TextView extraLabel) {
        super();
        // Fields are filled by position: container becomes clayBottom, divider becomes emptyView
        // and clearIcon becomes etClickableMask.
        this.clayBottom = container;
        this.emptyView = divider;
        this.etClickableMask = clearIcon;
        this.etNickname = editText;
        // The field comes from searchIconView, not from the first parameter.
        this.ivDialogClose2 = searchIconView;
        this.layEditTitle = frame;
        this.layEt = frameLayout;
        this.tvDialogBtnFinish = label;
    }

    /** The views of lay_edit, looked up under the given root. */
    public static LayEditBinding bind(View root) {
        // The root goes in as the first parameter, which is not stored, and the final null fills
        // extraLabel.
        return new LayEditBinding(root, (LinearLayout) root.findViewById(R.id.clay_bottom), root.findViewById(R.id.empty_view),
                (ImageView) root.findViewById(R.id.et_clickable_mask), (EditTextCancelable) root.findViewById(R.id.et_nickname),
                (ImageView) root.findViewById(R.id.iv_dialog_close2), (RelativeLayout) root.findViewById(R.id.lay_edit_title),
                (FrameLayout) root.findViewById(R.id.lay_et), (TextView) root.findViewById(R.id.tv_dialog_btn_finish), null);
    }
}
