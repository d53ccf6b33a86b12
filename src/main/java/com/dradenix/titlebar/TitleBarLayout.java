/*
 * Extends RelativeLayout with an image overlay that starts fully transparent and is stretched over
 * the whole layout on every layout pass. Callers set its image and fade it in with setImageAlpha,
 * and onMeasure adds the status bar height to the requested height.
 */
package com.dradenix.titlebar;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dradenix.tool.DeviceTool;

public class TitleBarLayout extends RelativeLayout {
    public int statusBarHeight;

    public ImageView maskView;

    public boolean useImageAlpha;

    public TitleBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TitleBarLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @TargetApi(16)
    public final void initView(Context context){
        statusBarHeight = DeviceTool.getStatusBarHeight();
        useImageAlpha = true;

        maskView = new ImageView(context);
        maskView.setScaleType(ImageView.ScaleType.FIT_XY);
        // useImageAlpha is always true here, so the mask starts at image alpha 0 on a 0 to 255
        // scale.
        if (useImageAlpha) {
            maskView.setImageAlpha(0);
        } else {
            maskView.setAlpha(0);
        }
        // The tag is how onLayout finds the mask among inflated children.
        maskView.setTag("imageview_mask");
        addView(maskView);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        int count = getChildCount();

        for (int i = 0; i < count; i++) {
            View childView = getChildAt(i);
            if (childView != null && null != childView.getTag() && childView.getTag().equals("imageview_mask")) {
                // Runs after RelativeLayout's own layout, so the mask covers the full r - l by b -
                // t area regardless of its layout rules.
                childView.layout(0, 0, r - l, b - t);
            }
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Adding to the packed spec raises its size by statusBarHeight and leaves the mode
        // unchanged, e.g. EXACTLY 144 becomes EXACTLY 216 with a 72px strip.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec + statusBarHeight);
    }

    public void setImage(Drawable drawable) {
        if (maskView != null) {
            maskView.setImageDrawable(drawable);
        }
    }

    public void setImage(Bitmap bitmap) {
        if (maskView != null) {
            maskView.setImageBitmap(bitmap);
        }
    }

    public void setImage(int resId) {
        if (maskView != null) {
            maskView.setImageResource(resId);
        }
    }

    @TargetApi(16)
    public void setImageAlpha(int alpha) {
        if (maskView != null) {
            if (useImageAlpha) {
                maskView.setImageAlpha(alpha);
            }else{
                maskView.setAlpha(alpha);
            }
        }
    }
}
