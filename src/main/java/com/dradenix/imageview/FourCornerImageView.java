/*
 * Clips its image to a rounded rectangle of the view's size. The rectangle is rebuilt on every
 * draw from four public radii, which are read from XML in pixels.
 */
package com.dradenix.imageview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.dradenix.widget.R;

/**
 * ImageView whose four corners are rounded, each with its own radius (0 keeps a corner square).
 */
public class FourCornerImageView extends AppCompatImageView {

    /**
     * These are public fields: changing one in code does not invalidate the view, so the new value
     * shows only at the next draw.
     */
    public float leftTopRadius;
    public float rightTopRadius;
    public float rightBottomRadius;
    public float leftBottomRadius;

    private final Path clipPath = new Path();
    private final RectF bounds = new RectF();

    public FourCornerImageView(Context context) {
        this(context, null);
    }

    public FourCornerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // With no attributes, as when built from code, all radii stay 0 and the corners stay
        // square.
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FourCornerImageView);
            leftTopRadius = a.getDimension(R.styleable.FourCornerImageView_leftTopRadius, 0);
            rightTopRadius = a.getDimension(R.styleable.FourCornerImageView_rightTopRadius, 0);
            rightBottomRadius = a.getDimension(R.styleable.FourCornerImageView_rightBottomRadius, 0);
            leftBottomRadius = a.getDimension(R.styleable.FourCornerImageView_leftBottomRadius, 0);
            a.recycle();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        clipPath.reset();
        bounds.set(0, 0, getWidth(), getHeight());
        // addRoundRect takes an x and a y radius per corner, in the order top-left, top-right,
        // bottom-right, bottom-left, which is why each radius appears twice.
        clipPath.addRoundRect(bounds, new float[]{
                leftTopRadius, leftTopRadius, rightTopRadius, rightTopRadius,
                rightBottomRadius, rightBottomRadius, leftBottomRadius, leftBottomRadius},
                Path.Direction.CW);
        // save and restore keep the clip from reaching anything drawn after the image.
        canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restore();
    }
}
