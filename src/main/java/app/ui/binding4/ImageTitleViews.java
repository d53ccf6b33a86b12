package app.ui.binding4;

import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dradenix.imageview.TouchImageView;
import com.dradenix.titlebar.MJTitleBar;

/**
 * Holds the views of an image screen with a title bar.
 */
public final class ImageTitleViews {

    public final RelativeLayout rootLayout;
    public final TouchImageView image;
    public final MJTitleBar titleBar;
    public final TextView title;

    /**
     * Stores the views it is given without checking them for null.
     */
    public ImageTitleViews(RelativeLayout rootLayout, TouchImageView image, MJTitleBar titleBar, TextView title) {
        super();
        this.rootLayout = rootLayout;
        this.image = image;
        this.titleBar = titleBar;
        this.title = title;
    }
}
