/*
 * Draws a single rounded highlight rectangle that works as a scroll or page indicator. Its
 * horizontal span comes from position and barWidth. Callers set these directly or, through
 * setCurrentPage, derive position from the page index times getWidth()/numPages. When
 * indicatorWidth is positive, a fixed-width rectangle is centred in that span instead. Colours,
 * corner radius and fade duration come from styled attributes, or fixed values in the code-only
 * constructor.
 */
package com.dradenix.scrollview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;

import com.dradenix.widget.R;

public class ScrollerControl extends View {
    /**
     * Starts at 0, and setCurrentPage skips equal values, so selecting page 0 first does not
     * recompute position.
     */
    public int currentPage;
    public final int fadeDuration;
    public int barWidth;
    public int indicatorWidth;
    /**
     * Default of 1 makes a page the full view width; setNumPages rejects values of 0 or less, so
     * getPageWidth never divides by zero.
     */
    public int numPages = 1;
    public int barColor = 0xFF000000;
    public int highlightColor = 0xFFFFFFFF;
    public int position;
    public final Paint barPaint;
    public final Paint highlightPaint;
    public final RectF rect = new RectF();
    public final Animation fadeAnimation;
    /**
     * Corner radius in pixels for drawRoundRect; 0 gives square corners.
     */
    public float ovalRadius = 0;

    /**
     * Uses black and white paints and a zero fade duration instead of styled attributes.
     */
    public ScrollerControl(Context context) {
        super(context);
        barPaint = new Paint();
        barPaint.setColor(barColor);

        highlightPaint = new Paint();
        highlightPaint.setColor(highlightColor);

        // Setup fade animation
        fadeDuration = 0;

        fadeAnimation = new AlphaAnimation(1.0f, 0.0f);
        fadeAnimation.setDuration(0);
        fadeAnimation.setRepeatCount(0);
        fadeAnimation.setInterpolator(new LinearInterpolator());
        fadeAnimation.setFillEnabled(true);
        fadeAnimation.setFillAfter(true);
    }

    public ScrollerControl(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScrollerControl(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Parse styleable attributes
        TypedArray a = context.obtainStyledAttributes(attrs,
            R.styleable.ScrollerControl);

        // Both colours fall back to 0xFF33B5E5 when the attribute is absent.
        final int barColorValue = a.getColor(R.styleable.ScrollerControl_barColor,
            0xFF33B5E5);
        final int highlightColorValue = a.getColor(R.styleable.ScrollerControl_scrollerControlHighlightColor, 0xFF33B5E5);
        a.getInteger(
            R.styleable.ScrollerControl_fadeDelay, 2000);
        fadeDuration = a.getInteger(
            R.styleable.ScrollerControl_fadeDuration, 500);
        // getDimension returns the value already converted to pixels.
        ovalRadius = a.getDimension(R.styleable.ScrollerControl_roundRectRadius,
            0);

        // All attribute reads must come before this, since a recycled TypedArray cannot be read.
        a.recycle();

        barPaint = new Paint();
        barPaint.setColor(barColorValue);

        highlightPaint = new Paint();
        highlightPaint.setColor(highlightColorValue);

        // Setup fade animation
        fadeAnimation = new AlphaAnimation(1.0f, 0.0f);
        fadeAnimation.setDuration(fadeDuration);
        fadeAnimation.setRepeatCount(0);
        fadeAnimation.setInterpolator(new LinearInterpolator());
        fadeAnimation.setFillEnabled(true);
        fadeAnimation.setFillAfter(true);
    }

    /**
     * Always redraws, even when nothing changed, unlike setPosition.
     */
    public void setPositionAndWidth(final int position, final int width) {
        this.position = position;
        barWidth = width;
        invalidate();
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public int getNumPages() {
        return numPages;
    }

    public int getPageWidth() {
        // Uses integer division: a width of 1000 with 3 pages gives 333. Before layout, getWidth
        // is 0, so every page width is 0.
        return getWidth() / numPages;
    }

    @Override
    public void onDraw(final Canvas canvas) {
        // Centres a fixed-width rectangle in the span. Example: position 100 and barWidth 200 give
        // left 400 and centerX 200; with indicatorWidth 60, the rectangle runs from 170 to 230.
        if (indicatorWidth > 0) {
            int left = position + position + barWidth;
            final int centerX = left / 2;
            this.rect
                .set(centerX - indicatorWidth / 2, 0, centerX + indicatorWidth
                    / 2, getHeight());
        } else {
            // Without an indicator width, the highlight covers the whole span.
            rect.set(position, 0, position + barWidth, getHeight());
        }

        canvas.drawRoundRect(rect, ovalRadius, ovalRadius, highlightPaint);
    }

    @Override
    public void onSizeChanged(final int w, final int h, final int oldw,
        final int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    public void setCurrentPage(final int currentPage) {
        // Valid pages run from 0 to numPages - 1.
        if (currentPage < 0 || currentPage >= numPages) {
            throw new IllegalArgumentException(
                "currentPage parameter out of bounds");
        }
        if (this.currentPage != currentPage) {
            this.currentPage = currentPage;
            // Position is taken from the current width, so a later resize does not move it.
            position = getPageWidth() * currentPage;
            invalidate();
        }
    }

    public void setIndicatorWidth(int indWidth) {
        // Takes effect at the next draw, because this does not invalidate.
        indicatorWidth = indWidth;
    }

    /**
     * currentPage and position are left as they are when the page count changes.
     */
    public void setNumPages(final int numPages) {
        if (numPages <= 0) {
            throw new IllegalArgumentException("numPages must be positive");
        }
        this.numPages = numPages;
        invalidate();
    }

    public void setOvalRadius(float oval) {
        // Like setIndicatorWidth, this waits for the next draw.
        this.ovalRadius = oval;
    }

    public void setPosition(final int position) {
        // Equal values skip the redraw.
        if (this.position != position) {
            this.position = position;
            invalidate();
        }
    }
}
