/*
 * Inflates the screen's layout and keeps typed references to the TouchImageView, the title bar and
 * a text view. inflate casts each lookup directly, so a missing view becomes a null field and a
 * view of another type throws ClassCastException.
 */
package app.base.usercenter.databinding;

import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dradenix.imageview.TouchImageView;
import com.dradenix.titlebar.MJTitleBar;
import com.dradenix.usercenter.R;

/**
 * Holds the views of an image screen with a title bar.
 */
public final class ActivityLookBigAvatarBinding {

    public final RelativeLayout root;
    public final TouchImageView bigAvatar;
    public final MJTitleBar titleLayout;
    public final TextView tvChangeAvatar;

    /**
     * Stores the views it is given without checking them for null.
     */
    public ActivityLookBigAvatarBinding(RelativeLayout root, TouchImageView bigAvatar, MJTitleBar titleLayout, TextView tvChangeAvatar) {
        super();
        this.root = root;
        this.bigAvatar = bigAvatar;
        this.titleLayout = titleLayout;
        this.tvChangeAvatar = tvChangeAvatar;
    }

    public static ActivityLookBigAvatarBinding inflate(LayoutInflater inflater) {
        // No parent is given, so the caller attaches root itself; the cast requires a
        // RelativeLayout at the layout's root.
        RelativeLayout root = (RelativeLayout) inflater.inflate(R.layout.activity_look_big_avatar, null, false);
        return new ActivityLookBigAvatarBinding(root,
                (TouchImageView) root.findViewById(R.id.big_avatar),
                (MJTitleBar) root.findViewById(R.id.title_layout),
                (TextView) root.findViewById(R.id.tv_change_avatar));
    }
}
