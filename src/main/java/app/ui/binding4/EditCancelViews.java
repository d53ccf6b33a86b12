package app.ui.binding4;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dradenix.EditTextCancelable;

/**
 * Holds the views of a cancelable search input.
 */
public final class EditCancelViews {

    public final LinearLayout container;
    public final View divider;
    public final ImageView clearIcon;
    public final EditTextCancelable editText;
    public final ImageView searchIcon;
    public final RelativeLayout layout;
    public final FrameLayout frame;
    public final TextView label;

    /**
     * The first View parameter and extraLabel are not stored.
     */
    public EditCancelViews(View searchIcon, LinearLayout container, View divider, ImageView clearIcon, EditTextCancelable editText, ImageView searchIconView, RelativeLayout frame, FrameLayout frameLayout, TextView label, TextView extraLabel) {
        super();
        this.container = container;
        this.divider = divider;
        this.clearIcon = clearIcon;
        this.editText = editText;
        // The field comes from searchIconView, not from the first parameter.
        this.searchIcon = searchIconView;
        this.layout = frame;
        this.frame = frameLayout;
        this.label = label;
    }
}
