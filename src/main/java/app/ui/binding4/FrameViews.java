package app.ui.binding4;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * Holds the frames, icons and button bar of a framed screen.
 */
public final class FrameViews {

    public final FrameLayout frameA;
    public final ConstraintLayout rootLayout;
    public final FrameLayout frameB;
    public final ConstraintLayout contentLayout;
    public final LinearLayout listLayout;
    public final TextView title;
    public final ImageView iconA;
    public final ImageView iconB;
    public final ImageView iconC;
    public final ImageView iconD;
    public final ImageView iconE;
    public final LinearLayoutCompat buttonBar;
    public final FrameLayout frameC;

    /**
     * infoLayout, textA, textB and textC are accepted but not stored.
     */
    public FrameViews(FrameLayout frameA, ConstraintLayout rootLayout, FrameLayout frameB, ConstraintLayout contentLayout, ConstraintLayout infoLayout, LinearLayout listLayout, TextView title, ImageView iconA, ImageView iconB, ImageView iconC, ImageView iconD, ImageView iconE, LinearLayoutCompat buttonBar, FrameLayout frameC, TextView textA, TextView textB, TextView textC) {
        super();
        this.frameA = frameA;
        this.rootLayout = rootLayout;
        this.frameB = frameB;
        this.contentLayout = contentLayout;
        this.listLayout = listLayout;
        this.title = title;
        this.iconA = iconA;
        this.iconB = iconB;
        this.iconC = iconC;
        this.iconD = iconD;
        this.iconE = iconE;
        this.buttonBar = buttonBar;
        this.frameC = frameC;
    }
}
