/*
 * Draws one indicator dot. onDraw paints a circle as wide as the view's shorter side in the page
 * paint, then a circle of half that radius in the fill paint on top. Each setter changes one paint
 * and calls invalidate, so the next draw uses the new colour.
 */
package com.dradenix.viewpagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A page dot: a circle in the page colour with the fill colour inside it.
 */
public class CirclePageIndicator extends View {

    /**
     * Both paints draw in Paint's default colour, black, until a setter runs.
     */
    private final Paint pagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPageColor(int color) {
        pagePaint.setColor(color);
        invalidate();
    }

    public void setFillColor(int color) {
        fillPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // For example, a 40×20 px view gives radius 10 and inner radius 5, both centred at (20,
        // 10).
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, pagePaint);
        // Drawn second, so it covers the middle of the outer circle.
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius / 2f, fillPaint);
    }
}
