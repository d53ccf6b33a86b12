/*
 * Holds the two flags CardBackgroundHost asks for and turns shadow insets into ordinary view
 * padding. preventCornerOverlap starts true and useCompatPadding false. Both are plain fields, so
 * a change takes effect only when the helper next reads them.
 */
package com.dradenix.cardView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import app.card.CardBackgroundHost;

/**
 * Card layout whose rounded background and shadow insets are managed by app.card.CardHelper:
 * the helper reads the compat flags here and pushes the shadow insets back as padding.
 */
public class CardView extends FrameLayout implements CardBackgroundHost {

    public boolean useCompatPadding;
    public boolean preventCornerOverlap = true;

    public CardView(Context context) {
        super(context);
    }

    public CardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean getUseCompatPadding() {
        return useCompatPadding;
    }

    @Override
    public boolean getPreventCornerOverlap() {
        return preventCornerOverlap;
    }

    /**
     * Replaces all four paddings, so padding set from a layout or from code gives way to the
     * shadow insets.
     */
    public void setShadowPadding(int left, int top, int right, int bottom) {
        setPadding(left, top, right, bottom);
    }
}
