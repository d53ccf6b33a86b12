/*
 * Wraps a FaceImageView that fills the frame and passes the border colour on to it.
 */
package com.dradenix.imageview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A round avatar (FaceImageView) with room for a pendant laid over it; the border colour is the
 * avatar's.
 */
public class FacePendantImageView extends FrameLayout {

    private final FaceImageView face;

    public FacePendantImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The face is added in the constructor, so children inflated from XML come after it and
        // FrameLayout draws them on top.
        face = new FaceImageView(context);
        addView(face, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setBorderColor(int color) {
        face.setBorderColor(color);
    }
}
