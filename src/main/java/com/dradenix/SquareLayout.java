/*
 * Measures as a square whose side is the width taken from the width spec, ignoring the offered
 * height.
 */
package com.dradenix;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

public class SquareLayout extends RelativeLayout {

    public SquareLayout(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareLayout(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, final int heightMeasureSpec) {
        // Set a square layout.
        setMeasuredDimension(RelativeLayout.getDefaultSize(0, widthMeasureSpec),
                RelativeLayout.getDefaultSize(0, heightMeasureSpec));
        // getDefaultSize with 0 yields the spec size for AT_MOST and EXACTLY and 0 for
        // UNSPECIFIED; for example, AT_MOST 400 gives 400.
        final int childWidthSize = getMeasuredWidth();
        widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(childWidthSize, View.MeasureSpec.EXACTLY);
        // Passing the exact width as both specs lays the children out in a width-by-width box.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
