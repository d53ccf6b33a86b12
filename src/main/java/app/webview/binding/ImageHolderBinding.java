/*
 * Holds references to a layout's root ConstraintLayout and its left, center and right image views.
 * There is no bind method, so callers must supply the views themselves.
 */
package app.webview.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

public final class ImageHolderBinding {
    public final ConstraintLayout rootLayout;

    public final ImageView leftIcon;

    public final ImageView centerIcon;

    public final ImageView rightIcon;

    /**
     * Of the seven parameters, only the last ConstraintLayout and the three icons are kept. root,
     * layout and view are ignored.
     */
    public ImageHolderBinding(ConstraintLayout root,
                              ConstraintLayout layout,
                              View view,
                              ImageView leftIcon,
                              ImageView centerIcon,
                              ImageView rightIcon,
                              ConstraintLayout rootLayout) {
        this.rootLayout = rootLayout;
        this.leftIcon = leftIcon;
        this.centerIcon = centerIcon;
        this.rightIcon = rightIcon;
    }
}
