/*
 * Paints a soft shadow under its children by drawing a transparent rectangle with a shadow layer
 * in onDraw, before the children are drawn over it. onLayout sizes that rectangle to the view
 * minus the insets and sets right and bottom padding, so the children stay clear of the shadow
 * band.
 */
package com.dradenix;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.dradenix.tool.DeviceTool;

public class ShadowLayout extends LinearLayout {

    public Paint shadowPaint;
    public RectF shadowRect;
    public int shadowColor;
    public float shadowRadius;
    public float shadowInsetX;
    public float shadowOffsetY;

    public ShadowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShadowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initShadow();
    }

    public final void initShadow() {
        shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        shadowRect = new RectF();
        //setup default values
        shadowColor = Color.argb(0x19, 0x00, 0x00, 0x00);
        shadowRadius = 8;
        shadowInsetX = DeviceTool.dpToPx(2);
        shadowOffsetY = DeviceTool.dpToPx(4);
        // LAYER_TYPE_SOFTWARE for shadowLayer draw
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // ViewGroups skip onDraw by default; without this call the shadow rectangle would never be
        // painted.
        setWillNotDraw(false);
        //setup shape
        shadowPaint.setAntiAlias(true);
        // The rectangle itself is transparent, so only its shadow shows.
        shadowPaint.setColor(Color.TRANSPARENT);
        // Blur radius of 8 px, with the shadow shifted down by shadowOffsetY.
        shadowPaint.setShadowLayer(shadowRadius, 0, shadowOffsetY, shadowColor);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawRect(shadowRect, shadowPaint);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        //calc paint rect
        float w = getWidth();
        float h = getHeight();
        float insetX = shadowInsetX;
        // The vertical inset reuses the horizontal inset value.
        float insetY = shadowInsetX;
        float left_rect = 0;
        float top_rect = 0;
        float right_rect = w - insetX - left_rect;
        // For example, a 300x200 view with an inset of 4 and an offset of 8 gives a 296x188
        // rectangle, whose shadow falls into the 4 px right and 12 px bottom padding.
        float bottom_rect = h - insetY - shadowOffsetY;
        shadowRect.set(left_rect, top_rect, right_rect, bottom_rect);
        //valid padding with insets
        setPadding(0, 0, (int) insetX + (int) left_rect, (int) insetY + (int) shadowOffsetY);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Changes only the shadow color; the radius and offset stay the same.
     */
    public void setShadowColor(int color) {
        shadowPaint.setShadowLayer(shadowRadius, 0, shadowOffsetY, color);
        invalidate();
    }
}
