package app.ui.binding4;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dradenix.EditTextCancelable;

/**
 * Keeps only the input, icon and label of a search bar.
 */
public final class SearchViews {

    public final LinearLayout container;
    public final EditTextCancelable editText;
    public final ImageView icon;
    public final TextView label;

    /**
     * clearText, searchIcon, inputLayout, frameLayout and extraLabel are accepted but not stored.
     */
    public SearchViews(View clearText, LinearLayout container, ImageView searchIcon, EditTextCancelable editText, ImageView icon, RelativeLayout inputLayout, FrameLayout frameLayout, TextView label, TextView extraLabel) {
        super();
        this.container = container;
        this.editText = editText;
        this.icon = icon;
        this.label = label;
    }
}
