/*
 * Shows a screen preview whose height is fixed to the screen space left after the capture cancel
 * button, bottom grid, tip and an extra 80dp. The height is computed once, in the constructor,
 * from app resources. `onMeasure` keeps the width that `ImageView` measured and substitutes that
 * height.
 */
package com.dradenix.share.view;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.dradenix.share.R;
import com.dradenix.tool.AppDelegate;
import com.dradenix.tool.DeviceTool;

public class ScreenPreView extends ImageView {
    public float previewHeight;
    public ScreenPreView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Context appContext = AppDelegate.getAppContext();
        Resources res = appContext.getResources();

        // For example, screen 2000 px, cancel 100, grid 300, tip 50 and 80dp = 240 px at density 3
        // gives a preview height of 1310.
        int screenHeight = DeviceTool.getScreenHeight();
        int cancelButton = res.getDimensionPixelOffset(R.dimen.capture_cancel);
        int bottomGridView = res.getDimensionPixelOffset(R.dimen.capture_gv);
        int tipHeight = res.getDimensionPixelOffset(R.dimen.capture_tip);

        // Height left for the preview after the capture controls
        previewHeight = screenHeight - cancelButton
                - bottomGridView - tipHeight - DeviceTool.dpToPx(80);

    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The height from the measure spec is ignored, and the float is truncated toward zero.
        setMeasuredDimension(getMeasuredWidth(), (int) previewHeight);
    }

}
