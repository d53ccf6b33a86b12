/*
 * Public settings bag for a status tip: colours, text, icon, timing, layout mode, animation, click
 * listener and float-tip appearance. Callers set the fields directly.
 */
package app.statusview;

import android.graphics.drawable.Drawable;
import android.view.View;

public class StatusViewConfig {
    public int textColor = 0;
    public int backgroundColor = 0;
    public String text;
    public Drawable icon;
    public boolean autoHide;
    public long hideDelay;
    public long showDelay;
    public int layoutMode = 0;
    public boolean animated;
    /**
     * ClickListenerDelegate calls this after it hides the clicked view; null is allowed.
     */
    public View.OnClickListener clickListener;
    /** Float tip: its background, icons beside the text (0 for none), close mark, how long it
     * shows and how long it slides in. */
    public Drawable background;
    public boolean showClose;
    public int leftIcon;
    public int rightIcon;
    public long showDuration;
    public long slideDuration;

}
