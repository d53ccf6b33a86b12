/*
 * Plain holder for a status view's settings: context, title, message, icon, back button, state,
 * button text and click listener. All fields are public and set one by one.
 */
package app.statusview;

import android.content.Context;
import android.view.View;

import com.dradenix.widget.R;

public class StatusViewBuilder {
    public static final int emptyIconRes = R.drawable.view_icon_empty;
    public Context context;
    public String title;
    public String message;
    /**
     * Starts as the empty-state icon unless a caller replaces it.
     */
    public int defaultIconRes = emptyIconRes;
    public boolean showBack = false;
    public int state = 1;
    public View.OnClickListener clickListener;
    public String buttonText;

    public StatusViewBuilder(Context context) {
        this.context = context;
    }
}
