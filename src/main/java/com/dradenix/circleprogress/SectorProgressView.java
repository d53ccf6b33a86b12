/*
 * Fills a pie-shaped sector of the view: onDraw turns progress/max into an angle and fills the
 * wedge running clockwise from startPosition plus that angle, measured from the top, round to the
 * top of the circle. As progress rises, the filled wedge shrinks. Initial progress, max, colour
 * and start offset come from styled attributes. The setters change these and request a redraw,
 * setProgress only when the visible angle moves by more than one degree.
 */
package com.dradenix.circleprogress;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.dradenix.widget.R;

/**
 * 扇形进度条
 * 默认进度从正上方开始顺时针转
 */
public class SectorProgressView extends View
{
    public int shapeColor;
    public float sweepAngle;
    public float max;
    public float progress;
    public float startPosition;
    public Paint sectorPaint;
    public RectF sectorBounds;

    public SectorProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public float getMax() {
        return max;
    }

    public double getProgress() {
        return progress;
    }

    public float getStartPosition() {
        return startPosition;
    }

    public SectorProgressView(Context mContext, AttributeSet attrs, int defStyle) {
        super(mContext, attrs, defStyle);
        TypedArray a = mContext.obtainStyledAttributes(attrs, R.styleable.SectorProgress,defStyle,0);

        progress = a.getFloat(R.styleable.SectorProgress_sectorProgress, 0.0f);
        max = a.getFloat(R.styleable.SectorProgress_sectorMax, 1.0f);
        shapeColor = a.getColor(R.styleable.SectorProgress_shapeColor, mContext.getResources().getColor(R.color.black_50p));
        startPosition = a.getFloat(R.styleable.SectorProgress_startPosition, 0.0f);
        a.recycle();
        sweepAngle = progress / max * 360f;

        sectorBounds = new RectF();
        sectorPaint = new Paint();
        sectorPaint.setAntiAlias(true);
        sectorPaint.setStyle(Paint.Style.FILL);
        sectorPaint.setColor(shapeColor);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Bounds are filled from the view size on a draw where they are still empty, and kept from
        // then on.
        if (sectorBounds.isEmpty()) {
            sectorBounds.set(0, 0, getWidth(), getHeight());
        }
        sweepAngle = progress / max * 360f;
        // Subtracting 90 moves zero from Android's 3 o'clock to 12 o'clock, and the sweep runs to
        // 270, which is 12 o'clock. With startPosition 0 and a quarter progress, startAngle is 0
        // and the sweep is 270; the result is clamped to 0–360.
        float startAngle = startPosition + sweepAngle - 90;
        float realSweepAngle = 270 - startAngle;
        if (realSweepAngle < 0)
        {
            realSweepAngle = 0;
        }
        else if (realSweepAngle > 360)
        {
            realSweepAngle = 360;
        }
        canvas.drawArc(sectorBounds, startAngle, realSweepAngle, true, sectorPaint);
    }

    public void setMax(float max)
    {
        // Keeps the filled fraction: progress 50 of max 100 is 180°, and after setMax(200)
        // progress becomes 100.
        this.sweepAngle = progress / this.max * 360f;
        this.max = max;
        this.progress = sweepAngle / 360f * max;
        invalidate();
    }

    public void setProgress(float progress)
    {
        float sweepAngle = progress / max * 360f;
        // this.sweepAngle holds the angle from the last draw or setMax, so small steps add up.
        // With max 100, going from 50 to 50.2 moves 0.72° and skips the redraw, while a further
        // step to 50.4 is 1.44° from the drawn 180° and redraws.
        boolean needInvalidate = (progress != this.progress) && (Math.abs(sweepAngle - this.sweepAngle) > 1);
        this.progress = progress;
        if (needInvalidate)
        {
            invalidate();
        }
    }

    public void setStartPosition(float startPosition)
    {
        this.startPosition = startPosition;
        invalidate();
    }
}
