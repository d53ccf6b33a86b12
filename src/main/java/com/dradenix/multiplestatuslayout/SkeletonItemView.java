/*
 * Draws a placeholder block clipped to a rounded rectangle whose four corner radii come from XML
 * attributes. The constructor reads a shared radius and lets each corner attribute override it,
 * and falls back to a theme colour when no background is set. onSizeChanged rebuilds the clip path
 * from the new size and getRadius. draw clips all drawing, background included, to that path.
 */
package com.dradenix.multiplestatuslayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.dradenix.theme.AppThemeManager;
import com.dradenix.widget.R;

public class SkeletonItemView extends View {

    public final int leftTopRadius;
    public final int rightTopRadius;
    public final int rightBottomRadius;
    public final int leftBottomRadius;
    public final Path clipPath = new Path();

    public SkeletonItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SkeletonItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SkeletonItemView);
        // The shared radius defaults to 0 and each corner falls back to it, e.g. skeletonRadius
        // 8px with only skeletonLeftTopRadius 16px gives corners 16, 8, 8, 8.
        int radius = typedArray.getDimensionPixelSize(R.styleable.SkeletonItemView_skeletonRadius, 0);
        leftTopRadius = typedArray.getDimensionPixelSize(R.styleable.SkeletonItemView_skeletonLeftTopRadius, radius);
        rightTopRadius = typedArray.getDimensionPixelSize(R.styleable.SkeletonItemView_skeletonRightTopRadius, radius);
        rightBottomRadius = typedArray.getDimensionPixelSize(R.styleable.SkeletonItemView_skeletonRightBottomRadius, radius);
        leftBottomRadius = typedArray.getDimensionPixelSize(R.styleable.SkeletonItemView_skeletonLeftBottomRadius, radius);
        typedArray.recycle();
        if (getBackground() == null) {
            setBackgroundColor(AppThemeManager.getThemeColor(context, R.attr.moji_auto_gujiaping_02));
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The path is reset and rebuilt on every size change so the rounded outline always matches
        // the current width and height.
        clipPath.reset();
        clipPath.addRoundRect(new RectF(0, 0, w, h), getRadius(), Path.Direction.CW);
    }

    @Override
    public void draw(Canvas canvas) {
        // Clipping here rather than in onDraw also rounds the background. save/restore keeps the
        // clip from affecting drawing that follows this view.
        canvas.save();
        canvas.clipPath(clipPath);
        super.draw(canvas);
        canvas.restore();
    }

    /**
     * Builds the eight values addRoundRect expects: an x and a y radius per corner, clockwise from
     * top-left. Both are equal, so each corner is a circular arc. A new array is built on each
     * call.
     */
    public float[] getRadius() {
        float[] outerR = new float[8];
        outerR[0] = leftTopRadius;    // 左上角x
        outerR[1] = leftTopRadius;    // 左上角y
        outerR[2] = rightTopRadius;   // 右上角x
        outerR[3] = rightTopRadius;   // 右上角y
        outerR[4] = rightBottomRadius;  // 右下角x
        outerR[5] = rightBottomRadius;  // 右下角y
        outerR[6] = leftBottomRadius;  // 左下角x
        outerR[7] = leftBottomRadius;  // 左下角y
        return outerR;
    }
}
