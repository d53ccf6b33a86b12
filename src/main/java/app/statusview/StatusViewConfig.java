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
    public View.OnClickListener clickListener;

}
