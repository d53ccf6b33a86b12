/*
 * Paints a vertical white-to-clear-to-white gradient over its children after they render, so
 * content fades toward the top and bottom edges while a middle band stays clear.
 */
package com.dradenix.pickerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.dradenix.widget.R;

import androidx.core.content.ContextCompat;

/**
 * 在上下两端绘制白色渐变遮罩的布局
 */
public class PickLayout extends LinearLayout {

    public Paint gradientPaint = new Paint();
    public int width, top, height;

    public PickLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PickLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    @Override
    public void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Drawn after super.dispatchDraw so it lies above the children; the band starts below the
        // top padding.
        canvas.drawRect(0, top, width, height, gradientPaint);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        int shaderColor = ContextCompat.getColor(getContext(),R.color.white);
        int transparent = Color.parseColor("#00FFFFFF");
        int[] shaderColors = {shaderColor, transparent, transparent, shaderColor};
        // Stops at 3/7 and 4/7 leave only the middle seventh clear; a 700 px tall layout is fully
        // clear between 300 and 400 px.
        float[] positions = {0, 3.0f/7.0f, 4.0f/7.0f, 1.0f};
        LinearGradient lg = new LinearGradient(0, 0, 0, getHeight(), shaderColors, positions, Shader.TileMode.CLAMP);
        gradientPaint.setShader(lg);

        width = w;
        top = getPaddingTop();
        height = h;
    }
}
