/*
 * Keeps a float progress against a fixed range of 0 to 100 and redraws on every setProgressValue.
 * All geometry is worked out in onDraw from the current size, and both rings share one 4dp stroke.
 */
package com.dradenix.circleprogress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * Ring progress: a circle as tall as the view, centred across it (paddingLeft is the space on its
 * left), inset by half the ring's width (strokeInset); a faint full ring and, from the top
 * clockwise, a finished arc sweeping progress / max of the turn.
 */
public class DonutProgress extends View {
    /**
     * Recomputed on every draw; it turns negative when the view is taller than it is wide.
     */
    public float paddingLeft;
    public float strokeInset;
    private final Paint unfinishedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint finishedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ringRect = new RectF();
    private final int min = 0;
    private final int max = 100;
    private float progress;

    public DonutProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float strokeWidth = dpToPx(4.0F);
        // A stroke is centred on its path, so insetting the box by half the 4dp width keeps the
        // whole line inside the view.
        strokeInset = strokeWidth / 2.0F;
        unfinishedPaint.setStyle(Paint.Style.STROKE);
        unfinishedPaint.setStrokeWidth(strokeWidth);
        unfinishedPaint.setColor(Color.parseColor("#33FFFFFF"));
        finishedPaint.setStyle(Paint.Style.STROKE);
        finishedPaint.setStrokeWidth(strokeWidth);
        finishedPaint.setColor(Color.WHITE);
    }

    public float getProgress() {
        return progress;
    }

    public int getMin() {
        return min;
    }

    public int getMax() {
        return max;
    }

    public void setProgressValue(float progress) {
        // The value is not clamped. 0 draws no finished arc, and values above 100 ask for more
        // than a full turn.
        this.progress = progress;
        invalidate();
    }

    public int spToPx(float sp) {
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getResources().getDisplayMetrics()) + 0.5F);
    }

    public int dpToPx(float dp) {
        // Adding 0.5 before truncating rounds positive values to the nearest pixel. For example,
        // 4dp at density 2.625 is 10.5px, which becomes 11.
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics()) + 0.5F);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Example: a 300×200 view with a 10px stroke gives paddingLeft 50 and a ring box from (55,
        // 5) to (245, 195).
        paddingLeft = (getWidth() - getHeight()) / 2.0F;
        ringRect.set(paddingLeft + strokeInset, strokeInset, getWidth() - paddingLeft - strokeInset, getHeight() - strokeInset);
        canvas.drawArc(ringRect, 0.0F, 360.0F, false, unfinishedPaint);
        // The arc starts at -90 degrees, the top, since 0 is at three o'clock. Progress 25 sweeps
        // 25 / 100 × 360 = 90 degrees.
        canvas.drawArc(ringRect, -90.0F, progress / max * 360.0F, false, finishedPaint);
    }
}
