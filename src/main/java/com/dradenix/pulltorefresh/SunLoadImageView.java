/*
 * Draws a sun bitmap centred in an ImageView and can spin it. whiteSun picks one of two drawables.
 * startAnimation and clearAnimation only toggle a flag. While the flag is set, each draw rotates
 * the bitmap 4 degrees further and schedules another draw, so one turn takes 90 frames.
 */
package com.dradenix.pulltorefresh;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dradenix.widget.R;

import app.share.util.AppUtils;

public class SunLoadImageView extends ImageView  {
    public boolean animating = false;
    public float rotationAngle = 0;
    public Bitmap sunBitmap = null;
    public Paint paint;
    /**
     * Read only when a bitmap is decoded, so changing it after loading has no effect until the
     * bitmap is recycled.
     */
    public boolean whiteSun = false;
    public final Matrix matrix = new Matrix();
    public final PaintFlagsDrawFilter drawFilter = new PaintFlagsDrawFilter(0,
            Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    public SunLoadImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SunLoadImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public final void loadBitmap() {
        if (whiteSun) {
            if (sunBitmap == null || sunBitmap.isRecycled()) {
                // Decodes only when there is no bitmap or it was recycled, so after
                // destroyDrawingCache the next draw loads it again.
                sunBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.sun_loading);
            }
        } else {
            if (sunBitmap == null || sunBitmap.isRecycled()) {
                sunBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.sun_loading_blue);
            }
        }

    }

    public final void init() {
        loadBitmap();
        paint = new Paint();
        paint.setAntiAlias(true);
        // Sizes the view to the bitmap.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(sunBitmap.getWidth(), sunBitmap.getHeight());
        setLayoutParams(layoutParams);

    }


    @Override
    public void destroyDrawingCache() {
        super.destroyDrawingCache();
        AppUtils.recycleBitmap(sunBitmap);
        sunBitmap = null;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        loadBitmap();
        //以下代码优化滤去毛边
        canvas.setDrawFilter(drawFilter);

        // Centres the bitmap; the rotation below pivots on the bitmap's own centre.
        canvas.translate(getWidth() / 2 - sunBitmap.getWidth() / 2, getHeight() / 2 - sunBitmap.getHeight() / 2);
        if (animating) {
            if (rotationAngle >= 360) {
                // Keeps the angle in [0, 360) so it cannot grow without bound.
                rotationAngle = rotationAngle % 360;
            }
            matrix.setRotate(rotationAngle, sunBitmap.getWidth() / 2, sunBitmap.getHeight() / 2);
            canvas.drawBitmap(sunBitmap, matrix, paint);

            rotationAngle += 4f;
            invalidate();
        } else {
            // Reuses the last rotation in matrix, so a stopped sun stays at its final angle.
            canvas.drawBitmap(sunBitmap, matrix, paint);
        }
    }

    @Override
    public void clearAnimation() {
        animating = false;
        invalidate();
    }

    @Override
    public void startAnimation(Animation animation) {
        // The Animation passed in is ignored; only the flag starts the spin.
        animating = true;
        invalidate();
    }

}
