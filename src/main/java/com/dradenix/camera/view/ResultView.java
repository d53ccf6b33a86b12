/*
 * An ImageView that measures itself as a square whose side is the screen width, captured when the
 * view is created.
 */
package com.dradenix.camera.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.dradenix.tool.DeviceTool;

public class ResultView extends ImageView {
    public int size = DeviceTool.getScreenWidth();

    public ResultView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ResultView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Both parent specs are ignored, so layout parameters and constraints never change this
        // size.
        setMeasuredDimension(size, size);
    }
}
