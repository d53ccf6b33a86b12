/*
 * Draws a filled bar from the left edge whose width is progress divided by max of the view width,
 * on top of whatever the ImageView itself draws.
 */
package com.dradenix.circleprogress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 水平进度条
 */
public class HorizontalProgress extends ImageView {

    public Paint barPaint = new Paint();

    public int progress;
    public int max = 100;

    public int getMax() {
        return max;
    }

    public int getProgress() {
        return progress;
    }

    public HorizontalProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Width 300, progress 40 and max 100 give a 120 px bar.
        canvas.drawRect(0, 0, (float) (getWidth() * progress) / max, getHeight(), barPaint);
    }


    public void setMax(int max)
    {
        // Non-positive values are ignored, and progress is neither rescaled nor redrawn here.
        if(max > 0)
        {
            this.max = max;
        }
    }

    public void setProgress(int progress)
    {
        this.progress = progress;
        // Values above max wrap by modulo, so max 100 and progress 250 become 50; exactly max
        // stays full, and negative values pass through unchanged.
        if(this.progress > getMax())
        {
            this.progress %= getMax();
        }
        invalidate();
    }

    public void setProgressColor(int color)
    {
        barPaint.setColor(color);
    }

    public HorizontalProgress(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
