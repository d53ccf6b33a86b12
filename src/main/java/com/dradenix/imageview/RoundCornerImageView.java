/*
 * Clips its image to a rounded rectangle of the view's size with one radius. The radius is read
 * from XML in pixels and the shape is rebuilt on every draw.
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
 * ImageView whose four corners are rounded with one radius (0 keeps them square).
 */
public class RoundCornerImageView extends AppCompatImageView {

    /**
     * This is a public field: setting it in code takes effect only when the view next draws,
     * because nothing here invalidates.
     */
    public float radius;

    private final Path clipPath = new Path();
    private final RectF bounds = new RectF();

    public RoundCornerImageView(Context context) {
        this(context, null);
    }

    public RoundCornerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // When the view is built from code the radius stays 0.
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundCornerImageView);
            radius = a.getDimension(R.styleable.RoundCornerImageView_roundCornerRadius, 0);
            a.recycle();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        clipPath.reset();
        bounds.set(0, 0, getWidth(), getHeight());
        // The same radius is used on x and y, so the corners are circular arcs.
        clipPath.addRoundRect(bounds, radius, radius, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restore();
    }
}
