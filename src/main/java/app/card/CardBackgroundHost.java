/*
 * Contract for a view that exposes its background drawable and the two padding flags that
 * CardHelper reads.
 */
package app.card;

import android.graphics.drawable.Drawable;

public interface CardBackgroundHost {
    void setBackgroundDrawable(Drawable drawable);

    boolean getUseCompatPadding();

    boolean getPreventCornerOverlap();

    public Drawable getBackground();

}
