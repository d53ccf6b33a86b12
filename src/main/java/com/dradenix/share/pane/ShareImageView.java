/*
 * Draws a white rectangle with a soft, theme-coloured shadow behind the image, sized to match the
 * drawable as the image matrix scales it. The constructor sets up the paint and shadow, and
 * `refresh` reapplies the shadow colour. `onLayout` recomputes the rectangle from the current
 * matrix, and `onDraw` paints that rectangle before the image itself. The paint, rectangle and
 * radius are shared fields that these methods read and update.
 */
package com.dradenix.share.pane;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.dradenix.share.R;
import com.dradenix.theme.AppThemeManager;
import com.dradenix.tool.DeviceTool;

import app.theme.attr.ViewRefreshable;

import androidx.core.graphics.ColorUtils;

public class ShareImageView extends androidx.appcompat.widget.AppCompatImageView implements ViewRefreshable {
    public ShareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(Color.WHITE);
        mBounds = new RectF();
        // A software layer is needed because hardware rendering on older platforms ignores a
        // shadow layer on anything but text, so the shadow around the rectangle would not appear.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // The same radius sets the blur size, the rectangle's top offset and the horizontal shift
        // in `onLayout`.
        mShadowRadius = DeviceTool.getDimension(R.dimen.share_graph_h);
        updateShadow();
    }

    @Override
    public void refresh() {
        // Called on theme changes, so the shadow picks up the new page background before the
        // redraw.
        updateShadow();
        invalidate();
    }

    public final void updateShadow() {
        int pageBg = AppThemeManager.getThemeColor(getContext(), R.attr.moji_auto_page_bg);
        // The shadow is the page background at alpha 230 of 255, so it is almost opaque. A zero
        // offset spreads it evenly on all sides.
        mPaint.setShadowLayer(mShadowRadius, 0, 0, ColorUtils.setAlphaComponent(pageBg, 230));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Requesting a layout makes `onLayout` run again, so the rectangle is rebuilt for the new
        // size.
        requestLayout();
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The rectangle is drawn first so the image paints over it, leaving only the shadow edge
        // showing.
        canvas.drawRect(mBounds, mPaint);
        super.onDraw(canvas);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        float[] matrixValues = new float[9];
        Drawable d = getDrawable();
        // With no drawable the method returns early and the previous bounds stay in place; before
        // any layout the rectangle is empty, so nothing is drawn.
        if (d == null)
            return;
        getImageMatrix().getValues(matrixValues);
        float sx = matrixValues[Matrix.MSCALE_X];
        float sy = matrixValues[Matrix.MSCALE_Y];
        int intrinsicWidth = d.getIntrinsicWidth();
        int intrinsicHeight = d.getIntrinsicHeight();

        // For example, a 600-pixel-wide drawable at scale 1.5 gives 900.
        int scaledWidth = Math.round(intrinsicWidth * sx);
        int scaledHeight = Math.round(intrinsicHeight * sy);

        // Shadow rectangle follows the scaled drawable, shifted by the shadow radius
        float bg = (right - scaledWidth - mShadowRadius) / 2;
        // With right = 1080, scaledWidth = 900 and radius 20, bg = (1080 − 900 − 20) / 2 = 80, so
        // the rectangle spans x from 80.5 to 980 and y from 20 to 20 + scaledHeight.
        mBounds.set(bg + 0.5f, mShadowRadius, bg + scaledWidth, mShadowRadius + scaledHeight);
    }

    public ShareImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public Paint mPaint;
    public RectF mBounds;
    public float mShadowRadius;
}
