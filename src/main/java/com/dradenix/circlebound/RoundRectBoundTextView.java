/*
 * Draws a rounded rectangle over the whole view in one fill color as the background of an
 * AppCompatTextView and lets the base class draw the text on top. A touch sets the fill color to
 * 0, fully transparent in ARGB, and ACTION_UP or ACTION_CANCEL restores it, each followed by a
 * redraw. The view listens to its own touches; that listener returns false, so onTouchEvent also
 * runs for each event and applies the same color change.
 */
package com.dradenix.circlebound;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import app.log.LogReporter;
import app.util.text.TextFormatter;

public class RoundRectBoundTextView extends AppCompatTextView implements View.OnTouchListener {
    public Paint paint;
    public RectF leftBounds;
    public RectF centerBounds;
    public RectF rightBounds;

    public RoundRectBoundTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public RoundRectBoundTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public final void initView() {
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        paint.setColor(0xff0097e0);

        leftBounds = new RectF();
        centerBounds = new RectF();
        rightBounds = new RectF();

        this.setOnTouchListener(this);
    }

    @Override
    public void onDraw(Canvas canvas) {
        leftBounds.set(0, 0, getHeight(), getHeight());
        centerBounds.set(getHeight() / 2, 0, getWidth() - getHeight() / 2, getHeight());
        rightBounds.set(getWidth() - getHeight(), 0, getWidth(), getHeight());

        // The background covers the full view with 10 px corner radii, so it is redrawn in the
        // paint's current color on every invalidate.
        canvas.drawRoundRect(0, 0, getWidth(), getHeight(), 10, 10, paint);

        // Drawing the base class last keeps the text above the background.
        super.onDraw(canvas);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        LogReporter.debug("tl", TextFormatter.createBuilder("onTouch : ").append(event.getAction()).toString());
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                LogReporter.debug("tl", "ACTION_DOWN");
                paint.setColor(0);
                invalidate();

                break;
            case MotionEvent.ACTION_UP:
                // The click on UP is performed by onTouchEvent; the case falls through to the reset below.
                // fall through
            case MotionEvent.ACTION_CANCEL:
                LogReporter.debug("tl", "ACTION_UP");
                paint.setColor(0xff0097e0);
                invalidate();
                break;
        }

        // Returning false lets the event continue to onTouchEvent, which repeats the color change
        // and keeps the base click handling.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        LogReporter.debug("tl", TextFormatter.createBuilder("onTouchEvent : ").append(event.getAction()).toString());

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                LogReporter.debug("tl", "ACTION_DOWN");
                paint.setColor(0);
                invalidate();

                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                LogReporter.debug("tl", "ACTION_UP");
                paint.setColor(0xff0097e0);
                invalidate();
                break;
        }

        // Click handling and the consumed-or-not result come from the base class.
        return super.onTouchEvent(event);
    }
}
