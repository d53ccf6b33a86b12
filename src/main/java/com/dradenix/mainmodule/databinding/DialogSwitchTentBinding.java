/*
 * Inflates the switch-tent dialog layout and holds its root and three views. It throws at once if
 * any of the views is missing.
 */
package com.dradenix.mainmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dradenix.mainmodule.R;

/**
 * Views of the switch-tent dialog: back to my tent, take this tent, close.
 */
public final class DialogSwitchTentBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView backTent;

    @NonNull
    public final TextView switchTent;

    @NonNull
    public final ImageView ivClose;

    private DialogSwitchTentBinding(LinearLayout rootView, TextView backTent, TextView switchTent,
                                    ImageView ivClose) {
        this.rootView = rootView;
        this.backTent = backTent;
        this.switchTent = switchTent;
        this.ivClose = ivClose;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogSwitchTentBinding inflate(LayoutInflater inflater) {
        // No parent is given, so layout attributes on the root are not applied.
        View root = inflater.inflate(R.layout.dialog_switch_tent, null, false);
        // id always holds the last id looked up: if switch_tent is missing, the message names
        // R.id.switch_tent and not the first view.
        int id = R.id.back_tent;
        TextView backTent = root.findViewById(id);
        if (backTent != null) {
            id = R.id.switch_tent;
            TextView switchTent = root.findViewById(id);
            if (switchTent != null) {
                id = R.id.iv_close;
                ImageView ivClose = root.findViewById(id);
                if (ivClose != null) {
                    // The layout's root must be a LinearLayout, or this cast throws
                    // ClassCastException.
                    return new DialogSwitchTentBinding((LinearLayout) root, backTent, switchTent, ivClose);
                }
            }
        }
        // getResourceName gives the full package:type/entry name for the message.
        String missingId = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
