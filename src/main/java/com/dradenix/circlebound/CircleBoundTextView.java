/*
 * Draws a pill-shaped background, two half-disc caps joined by a rectangle in one fill color, and
 * lets TextView draw the text on top. A touch sets the fill color to 0, which is fully transparent
 * in ARGB, and ACTION_UP or ACTION_CANCEL restores it, each followed by a redraw. The view is
 * registered as its own OnTouchListener, and that listener returns false, so each touch event
 * reaches both onTouch and onTouchEvent and the same color change runs twice.
 */
package com.dradenix.circlebound;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import app.log.LogReporter;
import app.util.text.TextFormatter;

public class CircleBoundTextView extends TextView implements View.OnTouchListener {
    public Paint paint;
    public RectF leftCapBounds;
    public RectF bodyBounds;
    public RectF rightCapBounds;

    public CircleBoundTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CircleBoundTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public final void initView() {
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        paint.setColor(0xff0097e0);

        leftCapBounds = new RectF();
        bodyBounds = new RectF();
        rightCapBounds = new RectF();

        this.setOnTouchListener(this);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Each cap sits in a height-by-height square; for 200 by 60 the left square spans 0 to 60,
        // the body 30 to 170 and the right square 140 to 200.
        leftCapBounds.set(0, 0, getHeight(), getHeight());
        bodyBounds.set(getHeight() / 2, 0, getWidth() - getHeight() / 2, getHeight());
        rightCapBounds.set(getWidth() - getHeight(), 0, getWidth(), getHeight());

        // useCenter true fills the wedge, so a 180 degree sweep from 90 gives the left half-disc
        // and one from 270 gives the right.
        canvas.drawArc(leftCapBounds, 90, 180, true, paint);
        canvas.drawRect(bodyBounds, paint);
        canvas.drawArc(rightCapBounds, 270, 180, true, paint);

        // The base class draws after the background so the text lands on top of it.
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
                // The click on UP is fired by the base onTouchEvent; the case falls through to the reset below.
                // fall through
            case MotionEvent.ACTION_CANCEL:
                LogReporter.debug("tl", "ACTION_UP");
                paint.setColor(0xff0097e0);
                invalidate();
                break;
        }

        // Returning false leaves the event unconsumed, so onTouchEvent still runs and the base
        // class keeps its click and pressed handling.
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

        // The base class decides whether the event is consumed and fires the click.
        return super.onTouchEvent(event);
    }
}
