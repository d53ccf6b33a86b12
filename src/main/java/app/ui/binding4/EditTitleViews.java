package app.ui.binding4;

import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dradenix.titlebar.MJTitleBar;

/**
 * Holds the views of an edit screen with a title bar.
 */
public final class EditTitleViews {

    public final ConstraintLayout rootLayout;
    public final EditText editText;
    public final MJTitleBar titleBar;
    public final TextView title;

    /**
     * maskLayout and textView are accepted but not stored, so they cannot be read back from this
     * holder.
     */
    public EditTitleViews(ConstraintLayout rootLayout, EditText editText, RelativeLayout maskLayout, MJTitleBar titleBar, TextView textView, TextView title) {
        super();
        this.rootLayout = rootLayout;
        this.editText = editText;
        this.titleBar = titleBar;
        this.title = title;
    }
}
